// Stand-in for the JMessage IM SDK (cn.jpush.im), written for this app; not the original library. Everything stays on the device.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

/** An image kept as the path of a file on the device. */
public class ImageContent extends MessageContent {
    private final String path;

    public ImageContent(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        path = file.getAbsolutePath();
    }

    public ImageContent(String path) {
        this.path = path;
    }

    public String getLocalThumbnailPath() {
        return path;
    }
}

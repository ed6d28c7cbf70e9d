package com.calvevia.app.util;

import android.graphics.Bitmap;

import com.calvevia.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtil {

    /**
     * The picture at path, scaled to at most 1280 px a side, or null when there is no picture
     * there.
     */
    public static Bitmap loadResBitmap(String path) {
        return ImageUtil.decode(path, 1280);
    }

    /**
     * A JPEG copy of the picture at path, at most 1280 px a side, in the app's cache folder, for
     * upload. Its name is the source's with ".jpg", e.g. "a.png" gives "a.jpg". When the picture
     * cannot be read or the copy cannot be written, the source file itself is returned.
     */
    public static File saveFilePath(String path) {
        File source = new File(path);
        Bitmap bitmap = loadResBitmap(path);
        if (bitmap == null) {
            return source;
        }
        File file = new File(MyApplication.getContext().getCacheDir(), source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        }
    }
}

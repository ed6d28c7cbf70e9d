package com.calvevia.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    /**
     * The picture at path scaled down by a power of two until neither side exceeds maxSide, or
     * null when the file is missing or not a picture.
     */
    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A thumbnail of the picture at path, for the small grid cells of the post screens.
     */
    public static Bitmap getBitmapFromPath2(String path) {
        return decode(path, 300);
    }
}

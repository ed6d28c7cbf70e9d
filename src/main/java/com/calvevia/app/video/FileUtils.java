package com.calvevia.app.video;

import com.calvevia.MyApplication;

import java.io.File;
import java.util.Locale;

/**
 * Where downloaded lesson videos are kept: one folder per course under the root folder.
 */
public class FileUtils {

    /**
     * The root folder of the downloads, ending in "/".
     */
    public static String getRootDir() {
        return MyApplication.getContext().getExternalFilesDir("video") + "/";
    }

    /**
     * Creates the folder dir (a path under the root folder) if it does not exist.
     */
    public static void makeDir(String dir) {
        new File(getRootDir() + dir).mkdirs();
    }

    /**
     * The size as people read it, e.g. 512B, 1.50KB, 12.30MB or 1.20GB.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}

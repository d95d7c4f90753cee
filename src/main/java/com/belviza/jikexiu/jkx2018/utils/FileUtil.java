package com.belviza.jikexiu.jkx2018.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * Makes the directory (isDir) or the empty file at path, with its parent directories, unless
     * it exists.
     */
    public static File buildFile(String path, boolean isDir) throws IOException {
        File file = new File(path);
        if (isDir) {
            if (!file.exists() && !file.mkdirs()) {
                throw new IOException("could not make " + path);
            }
        } else if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }

    /**
     * Saves the bitmap as a time-stamped JPEG in the app's cache folder and returns its path, or
     * null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        String dir = PathUtil.getCache();
        if (dir == null || bitmap == null) {
            return null;
        }
        String path = dir + "/" + StringUtils.getTimeStampFileName(2);
        try {
            ImageUtil.saveImage(bitmap, path);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

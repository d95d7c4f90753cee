/*
 * Resolves the app's working directories, creates them, and returns them as absolute path strings.
 * getRoot and getRoot2 make a JiKeXiuEngineer folder under external storage or under the data
 * directory. The getCache, getCache2, getCache3 and getImageFile methods choose a root by whether
 * external storage is mounted, then create a named subfolder inside it. Each of these returns null
 * instead of throwing when a folder cannot be made or the path is an existing file, so callers
 * must null-check. The remaining helpers build fixed file or camera paths, plus a general
 * directory creator.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class PathUtil {
    public final static String ROOT = "JiKeXiuEngineer";
    public final static String CACHE = "Cache";
    public final static String CACHE2 = "voice"; //语音
    public final static String CACHE3 = "OCR"; //OCR识别

    public static String getRoot() {
        File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), ROOT);
        // mkdir creates one level only, so this returns null when the parent directory is missing;
        // an existing regular file of this name also gives null at the next check.
        if (!sdCardDir.exists() && !sdCardDir.mkdir())
            return null;
        if (!sdCardDir.isDirectory())
            return null;
        return sdCardDir.getAbsolutePath();
    }

    public static String getRoot2() {
        File sdCardDir = new File(Environment.getDataDirectory().getAbsoluteFile(), ROOT);
        if (!sdCardDir.exists() && !sdCardDir.mkdir())
            return null;
        if (!sdCardDir.isDirectory())
            return null;
        return sdCardDir.getAbsolutePath();
    }

    public static boolean isExistSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return true;
        } else {
            return false;
        }
    }

    public static String getCache() {
        String root;
        // With external storage mounted the result is <external>/JiKeXiuEngineer/Cache, otherwise
        // the same folder under the data directory; a null root from a failed creation ends the
        // method with null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = getRoot();
        } else {
            root = getRoot2();
        }
        if (TextUtils.isEmpty(root))
            return null;
        File sdCardDir = new File(root, CACHE);
        if (!sdCardDir.exists() && !sdCardDir.mkdir())
            return null;
        if (!sdCardDir.isDirectory())
            return null;
        return sdCardDir.getAbsolutePath();
    }

    public static String getCache2() {
        String root;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = getRoot();
        } else {
            root = getRoot2();
        }
        if (TextUtils.isEmpty(root))
            return null;
        File sdCardDir = new File(root, CACHE2);
        if (!sdCardDir.exists() && !sdCardDir.mkdir())
            return null;
        if (!sdCardDir.isDirectory())
            return null;
        return sdCardDir.getAbsolutePath();
    }


    public static File getSaveFile(Context context) {
        // Points into the app's private files directory and does not create the file.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static String getCache3() {
        String root;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = getRoot();
        } else {
            root = getRoot2();
        }
        if (TextUtils.isEmpty(root))
            return null;
        File sdCardDir = new File(root, CACHE3);
        if (!sdCardDir.exists() && !sdCardDir.mkdir())
            return null;
        if (!sdCardDir.isDirectory())
            return null;
        return sdCardDir.getAbsolutePath();
    }


    public final static String Image = "Image";

    public static String getImageFile() {
        String root;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = getRoot();
        } else {
            root = getRoot2();
        }
        if (TextUtils.isEmpty(root))
            return null;
        File sdCardDir = new File(root, Image);
        if (!sdCardDir.exists() && !sdCardDir.mkdir())
            return null;
        if (!sdCardDir.isDirectory())
            return null;
        return sdCardDir.getAbsolutePath();
    }


    /**
     * Only builds the string, ending in a separator, without checking or creating the folder.
     */
    public static String getDCIM() {
        //获取相机照片目录
        String rootDir = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        return rootDir;
    }

    /*
     *创建目录
     */
    public static String makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);

            if (!file.exists()) {
                // A non-null result only means no exception was thrown: mkdir makes a single level
                // and its outcome is not checked, so the directory may still be missing. A null
                // filePath makes the File constructor throw, which is caught and returns null.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
            return null;
        }
        return file.getAbsolutePath();
    }

}

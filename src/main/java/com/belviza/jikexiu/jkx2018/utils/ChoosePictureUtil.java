/*
 * Starts the system camera or gallery with startActivityForResult. takePhoto hands the camera a
 * URI for a file the caller chose. Once a gallery result comes back, handleChoosePictureResult
 * turns it into a local path by trying a file URI first, then the media store path, then a copy
 * into the cache folder.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the system camera or picks one from the gallery.
 */
public class ChoosePictureUtil {

    /**
     * Must match the authority of a FileProvider the app declares, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.jikexiu.android.engineer.fileprovider";

    /**
     * The camera writes the photo to out.
     */
    public static void takePhoto(Activity activity, File out, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, out);
            // Lets the camera app write to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(out);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickPicture(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of the picked picture, or "" when there is none. A picture that has no file
     * path of its own is copied into the app's cache folder first.
     */
    public static String handleChoosePictureResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result gives "" rather than null.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return "";
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return StringUtils.valueOf(uri.getPath());
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A stored path counts only if that file is really present.
                if (StringUtils.isNotBlank(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name holds the current time in milliseconds, so each copy gets a new file.
        File copy = new File(activity.getCacheDir(), "PICK_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

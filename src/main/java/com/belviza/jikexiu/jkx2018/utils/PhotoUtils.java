/*
 * Asks the system crop activity to cut an image and write the result to a given Uri. The reply
 * comes back through the activity's onActivityResult under requestCode.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtils {

    /**
     * Opens the system crop screen on src with the box ratio aspectX:aspectY; the result,
     * outputX x outputY, is written as JPEG to out.
     */
    public static void cropImageUri(Activity activity, Uri src, Uri out, int aspectX, int aspectY,
                                    int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The receiving app gets temporary permission to read src and write out, which content
        // Uris from this app need.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped bitmap is not put into the result Intent; the result
        // goes only to the EXTRA_OUTPUT Uri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}

package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class NativeUtils {


    /**
     * 跳转系统相机
     *
     * @param activity
     */
    public static void intentToCameraC(Context activity, int REQUEST_CODE) {
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the result Intent,
        // not a full-size file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((Activity) activity).startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * 跳转系统相册
     *
     * @param activity
     */
    public static void intentToCameraPicture(Context activity, int REQUEST_CODE) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) activity).startActivityForResult(intent, REQUEST_CODE);
    }


    public static void intentToCamera(Context activity, int REQUEST_CODE_PHOTO) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intentToCameraToAndroid7(activity, REQUEST_CODE_PHOTO);
            } else {
                try {
                    // requireNonNull throws NullPointerException when no image directory could be
                    // made, and only ActivityNotFoundException is caught here.
                    File path = new File(Objects.requireNonNull(PathUtil.getImageFile()));
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = Uri.fromFile(new File(path, "temp_image.jpg"));
                    intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    ((Activity) activity).startActivityForResult(intent, REQUEST_CODE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show(activity, "没有找到储存目录");
                }
            }


        } else {
            ToastUtil.show(activity, "没有储存卡");
        }
    }


    public static void intentToCameraToAndroid7(Context activity, int REQUEST_CODE_PHOTO) {

        File path = new File(Objects.requireNonNull(PathUtil.getImageFile()),"images");
        if(!path.exists())
            path.mkdirs();
        // getUriForFile throws IllegalArgumentException unless the authority matches a provider
        // declared for the app and this file lies under a path that provider is configured to
        // share.
        File image = new File(path, "default_image.jpg");
        // Choose the authority for the FileProvider for your app
        // by default it is your packagename + ".fileprovider"
        String AUTHORITY = "com.jikexiu.android.engineer.fileprovider";

        // wrap File object into a content provider
        // required for API >= 24
        Uri contentUri = FileProvider.getUriForFile(activity, AUTHORITY, image);
        Log.e("risk_native","contentUri = "+contentUri.toString());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // The camera app needs write access to the content Uri. On 21 and later the flag is
        // enough, because the system moves EXTRA_OUTPUT into ClipData for image capture; on 16 to
        // 20 the ClipData is set by hand; earlier, each matching activity's package gets an
        // explicit grant.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clip = ClipData.newUri(activity.getContentResolver(), "A photo", contentUri);
            intent.setClipData(clip);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {

                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }


        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        ((Activity) activity).startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}

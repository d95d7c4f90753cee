// Replaces EasyFloat's PermissionUtils (com.lzf.easyfloat, not served): checks and requests the "draw over other apps" permission.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public class PermissionUtils {
    private static final String FRAGMENT_TAG = "easyfloat.permission";
    private static final int REQUEST_CODE = 0xEF01;

    private PermissionUtils() {
    }

    /** Whether the app may show a floating window (always before Android 6). */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system's overlay permission screen for this app and, when the user comes back,
     * tells the result whether the permission is granted. Answers at once when it already is.
     */
    public static void requestPermission(Activity activity, OnPermissionResult result) {
        if (checkPermission(activity)) {
            result.permissionResult(true);
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.result = result;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fragment.finish(false);
        }
    }

    /** Headless fragment that receives the settings screen's result. */
    public static class RequestFragment extends Fragment {
        OnPermissionResult result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                finish(checkPermission(getActivity()));
            }
        }

        void finish(boolean granted) {
            OnPermissionResult callback = result;
            result = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback != null) {
                callback.permissionResult(granted);
            }
        }
    }
}

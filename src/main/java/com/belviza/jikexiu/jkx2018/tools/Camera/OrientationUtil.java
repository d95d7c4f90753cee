/*
 * Works out the rotation in degrees for a camera preview by combining the camera's mounting angle
 * with the screen's current rotation.
 */
package com.belviza.jikexiu.jkx2018.tools.Camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Display orientation for a camera preview, from the camera's mounting and the screen rotation.
 */
public class OrientationUtil {

    public static int getCameraDisplayOritation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Front camera example: orientation 270 with ROTATION_0 gives (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: orientation 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
        // The + 360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }
}

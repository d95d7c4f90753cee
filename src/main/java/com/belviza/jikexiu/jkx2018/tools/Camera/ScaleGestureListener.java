package com.belviza.jikexiu.jkx2018.tools.Camera;

import android.app.Activity;
import android.view.ScaleGestureDetector;

import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.web.WebScanImeiActivity;

/**
 * Pinch zoom for the scan screens: spreading the fingers raises the camera zoom one step
 * (the screen's zoomIn), pinching lowers it (zoomOut).
 */
public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final Activity mActivity;

    public ScaleGestureListener(Activity activity, CameraSurfaceView surfaceView) {
        mActivity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (factor > 1.05f) {
            zoom(true);
        } else if (factor < 0.95f) {
            zoom(false);
        } else {
            // Not enough change yet: keep measuring from the same start.
            return false;
        }
        return true;
    }

    private void zoom(boolean raise) {
        if (mActivity instanceof ScanlImeiActivity) {
            if (raise) {
                ((ScanlImeiActivity) mActivity).zoomIn();
            } else {
                ((ScanlImeiActivity) mActivity).zoomOut();
            }
        } else if (mActivity instanceof WebScanImeiActivity) {
            if (raise) {
                ((WebScanImeiActivity) mActivity).zoomIn();
            } else {
                ((WebScanImeiActivity) mActivity).zoomOut();
            }
        }
    }
}

/*
 * A SurfaceView that registers itself as its own holder callback and forwards only surface
 * creation to a listener. Size changes and destruction are ignored.
 */
package com.belviza.jikexiu.jkx2018.tools.Camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera preview surface. Once the surface exists the delegate is told to start the preview
 * (through CameraManager).
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceListentr mDelegate;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the view registers itself here, every instance reports creation without any
        // further setup.
        getHolder().addCallback(this);
    }

    public void setmDelegate(SurfaceListentr delegate) {
        mDelegate = delegate;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The delegate must be set before the surface is created. A creation that happens earlier
        // is not replayed.
        if (mDelegate != null) {
            mDelegate.onStartPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public interface SurfaceListentr {
        void onStartPreview();
    }
}

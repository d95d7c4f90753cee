// Replaces EasyFloat (com.lzf.easyfloat, not served): one app-wide floating view in its own window over the app.
package com.lzf.easyfloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * EasyFloat.with(context).setLayout(..).setGravity(..).show() adds the view to the window manager
 * as an overlay window (it needs PermissionUtils.checkPermission); dismissAppFloat() removes it.
 * Only one such float exists at a time: showing a new one replaces the old.
 */
public class EasyFloat {
    private static View floatView;
    private static WindowManager floatWindowManager;

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Removes the floating view, if one is shown. */
    public static synchronized void dismissAppFloat() {
        if (floatView != null) {
            try {
                floatWindowManager.removeViewImmediate(floatView);
            } catch (IllegalArgumentException e) {
                // Already removed with its window.
            }
            floatView = null;
            floatWindowManager = null;
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setLayout(int layoutId) {
            this.view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        /** Shows the view; returns it so that the caller can wire its buttons. */
        public View show() {
            if (view == null) {
                throw new IllegalStateException("EasyFloat: setLayout(..) first");
            }
            synchronized (EasyFloat.class) {
                dismissAppFloat();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);
                params.gravity = gravity;
                params.x = offsetX;
                params.y = offsetY;
                windowManager.addView(view, params);
                floatView = view;
                floatWindowManager = windowManager;
            }
            return view;
        }
    }
}

package com.belviza.jikexiu.jkx2018.tools.Camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while started: when the phone comes to rest after being moved, the
 * focus listener is asked to focus. While the focus is locked (a focus run is going on) no new
 * request is made.
 */
public class SensorController implements SensorEventListener {
    /**
     * Change of an axis (m/s²) between two readings that counts as movement.
     */
    private static final float MOVE_THRESHOLD = 1.4f;
    /**
     * Time (ms) the phone must stay still after moving before focusing.
     */
    private static final long STILL_DELAY = 500;

    private static SensorController mInstance;

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;
    private boolean mFocusLocked;
    private boolean mMoved;
    private boolean mHasLast;
    private float mLastX, mLastY, mLastZ;
    private long mStillSince;

    private SensorController(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized SensorController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SensorController(context);
        }
        return mInstance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        mCameraFocusListener = listener;
    }

    public void start() {
        mHasLast = false;
        mMoved = false;
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public void lockFocus() {
        mFocusLocked = true;
    }

    public void unlockFocus() {
        mFocusLocked = false;
    }

    public boolean isFocusLocked() {
        return mFocusLocked;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (mHasLast && (Math.abs(x - mLastX) > MOVE_THRESHOLD || Math.abs(y - mLastY) > MOVE_THRESHOLD
                || Math.abs(z - mLastZ) > MOVE_THRESHOLD)) {
            mMoved = true;
            mStillSince = now;
        } else if (mMoved && now - mStillSince > STILL_DELAY) {
            mMoved = false;
            if (!mFocusLocked && mCameraFocusListener != null) {
                mCameraFocusListener.onFocus();
            }
        }
        mHasLast = true;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface CameraFocusListener {
        void onFocus();
    }
}

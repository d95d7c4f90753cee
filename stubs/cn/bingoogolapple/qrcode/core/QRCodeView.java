// Replaces BGAQRCode's (cn.bingoogolapple.qrcode) QRCodeView. The live camera preview is a device and stands in here:
// startCamera/startSpot/stopCamera only switch states, and nothing is decoded until a frame is handed in through
// onPreviewFrame (an NV21 preview frame, to processData) or decodeQRCode (a picture, to processBitmapData). While spotting,
// the first frame that gives a text goes to Delegate.onScanQRCodeSuccess and spotting stops.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    protected Delegate mDelegate;
    private boolean mCameraOpen;
    private boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupReader();
    }

    protected abstract void setupReader();

    protected abstract ScanResult processData(byte[] data, int width, int height, boolean isRetry);

    protected abstract ScanResult processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraOpen = true;
    }

    public void stopCamera() {
        mSpotting = false;
        mCameraOpen = false;
    }

    /** No scan box is drawn: there is no preview to draw it over. */
    public void showScanRect() {
    }

    public void startSpot() {
        startCamera();
        mSpotting = true;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** One camera preview frame (NV21), as the open camera would hand it in. */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (mCameraOpen) {
            deliver(processData(data, width, height, false));
        }
    }

    /** Scans a picture as one frame. */
    public void decodeQRCode(Bitmap bitmap) {
        deliver(processBitmapData(bitmap));
    }

    private void deliver(ScanResult scanResult) {
        if (mSpotting && scanResult != null && !TextUtils.isEmpty(scanResult.result) && mDelegate != null) {
            mSpotting = false;
            mDelegate.onScanQRCodeSuccess(scanResult.result);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}

/*
 * Turns a barcode-scanning camera view into a one-shot photo grabber. setupReader configures a
 * MultiFormatReader with hints chosen by barcode type, but processData never decodes; it returns
 * null for every frame. Calling setPreviewing(true) makes processData take the next non-null
 * preview frame, convert it from NV21 to a Bitmap and compress it. The result then goes to the
 * CameraTaken listener, either as a saved file path or as the Bitmap itself, depending on
 * mNativeWeb. setCameraTaken must be called before a capture is requested.
 */
package com.belviza.jikexiu.jkx2018.ui.view.jack.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanResult;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.utils.FileUtil;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.ImageUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class CameraX extends QRCodeView {

    /**
     * One-shot capture request, set by setPreviewing and consumed by the next call to processData.
     */
    private boolean isPreviewing = false;

    public void setCameraTaken(CameraTaken cameraTaken) {
        this.cameraTaken = cameraTaken;
    }

    /**
     * Receives each captured photo and is called without a null check, so it must be set before
     * setPreviewing(true).
     */
    public CameraTaken cameraTaken;
    private MultiFormatReader mMultiFormatReader;
    /**
     * Hints applied only when the barcode type is CUSTOM.
     */
    private Map<DecodeHintType, Object> mHintMap;
    public CameraX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void setupReader() {
        mMultiFormatReader = new MultiFormatReader();
        // Pick the decode hints matching the configured barcode type
        if (mBarcodeType == BarcodeType.ONE_DIMENSION) {
            mMultiFormatReader.setHints(CameraCodeDecoder.ONE_DIMENSION_HINT_MAP);
        } else if (mBarcodeType == BarcodeType.TWO_DIMENSION) {
            mMultiFormatReader.setHints(CameraCodeDecoder.TWO_DIMENSION_HINT_MAP);
        } else if (mBarcodeType == BarcodeType.ONLY_QR_CODE) {
            mMultiFormatReader.setHints(CameraCodeDecoder.QR_CODE_HINT_MAP);
        } else if (mBarcodeType == BarcodeType.ONLY_CODE_128) {
            mMultiFormatReader.setHints(CameraCodeDecoder.CODE_128_HINT_MAP);
        } else if (mBarcodeType == BarcodeType.ONLY_EAN_13) {
            mMultiFormatReader.setHints(CameraCodeDecoder.EAN_13_HINT_MAP);
        } else if (mBarcodeType == BarcodeType.HIGH_FREQUENCY) {
            mMultiFormatReader.setHints(CameraCodeDecoder.HIGH_FREQUENCY_HINT_MAP);
        } else if (mBarcodeType == BarcodeType.CUSTOM) {
            mMultiFormatReader.setHints(mHintMap);
        } else {
            mMultiFormatReader.setHints(CameraCodeDecoder.ALL_HINT_MAP);
        }
    }

    /**
     * True means save to a file and pass the path; false means pass the Bitmap directly.
     */
    private boolean mNativeWeb = true;

    public void setmNativeWeb(boolean mNativeWeb) {
        this.mNativeWeb = mNativeWeb;
    }

    @Override
    protected ScanResult processData(byte[] data, int width, int height, boolean isRetry) {
        LogUtils.e("aadasdaaaaaaaaaaaaaaaaaaaaaa");
        // Take a single photo from the next preview frame once requested
        if (isPreviewing) {
            // The flag is cleared first, so the request is used up by this frame even if data is
            // null or the conversion yields no Bitmap.
            isPreviewing = false;
            if (data != null) {
                Bitmap bitmap = yuvToBitmap2(data,width, height);
                if(bitmap!=null){
                    Bitmap mbitmap = ImageUtil.compressImage(bitmap);
                    if (mNativeWeb){
                        // If saving fails, saveImage returns "", and that empty path is still
                        // passed to hasTakenPhoto.
                        String path = saveImage(mbitmap);
                        cameraTaken.hasTakenPhoto(path);
                    }else{
                        cameraTaken.hasTakenPhotoBit(mbitmap);
                    }
                }

            }
        }

        return null;
    }

    /**
     * Creates the directory under external storage, names the file by timestamp, and returns the
     * full path, or "" if any step throws.
     */
    private String saveImage(Bitmap bitmap){
        String parentPath = Environment.getExternalStorageDirectory()+
                "/JiKeXiuEngineer/ScanIMEI";
        String filepath = "";
        try {
            FileUtil.buildFile(parentPath,true);
            filepath = parentPath+"/"+ StringUtils.getTimeStampFileName(0);
            ImageUtils.saveImage(bitmap,filepath);
        }catch (Exception e){
            e.printStackTrace();
            filepath = "";
        }
        return filepath;
    }

    /**
     * Each successful capture calls exactly one of these methods, chosen by mNativeWeb.
     */
    public static interface CameraTaken {
        void hasTakenPhoto(String path);
        void hasTakenPhotoBit(Bitmap bitmap);
    }

    /**
     * Wraps the NV21 bytes in a YuvImage, encodes the whole w×h frame as JPEG at quality 80, then
     * decodes it back. Returns null on any exception.
     */
    public Bitmap yuvToBitmap2(byte[] data,int w, int h){
        YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        if (image != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, w, h), 80, stream);
                Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                stream.close();
                return bmp;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // Converts an NV21 frame to an ARGB bitmap pixel by pixel
    public Bitmap yuvToBitmap(byte[] data, int w, int h){
        // In NV21 the Y plane fills the first w*h bytes, and each 2×2 pixel block shares one
        // interleaved V,U pair after it. For w=4, h=2, frameSize=8, so pixel (0,3) reads V at
        // 8+0+2=10 and U at 11.
        int frameSize = w * h;
        int[] rgba = new int[frameSize];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int y = (0xff & ((int) data[i * w + j]));
                int v = (0xff & ((int) data[frameSize + (i >> 1) * w + (j & ~1) + 0]));
                int u = (0xff & ((int) data[frameSize + (i >> 1) * w + (j & ~1) + 1]));
                // Luma is floored at 16, the black level of limited-range BT.601, whose
                // coefficients follow.
                y = y < 16 ? 16 : y;
                int r = Math.round(1.164F * (y - 16) + 1.596F * (v - 128));
                int g = Math.round(1.164F * (y - 16) - 0.813F * (v - 128) - 0.391F * (u - 128));
                int b = Math.round(1.164F * (y - 16) + 2.018F * (u - 128));
                // Clamps each channel to 0..255, because the linear formulas can overshoot for
                // saturated colors.
                r = r < 0 ? 0 : (r > 255 ? 255 : r);
                g = g < 0 ? 0 : (g > 255 ? 255 : g);
                b = b < 0 ? 0 : (b > 255 ? 255 : b);
                // Packs b into the low byte and r into bits 16-23, with alpha fixed at 0xff.
                rgba[i * w + j] = 0xff000000 + (r << 16) + (g << 8) + b;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.setPixels(rgba, 0 , w, 0, 0, w, h);
        return bmp;
    }

    @Override
    protected ScanResult processBitmapData(Bitmap bitmap) {
        LogUtils.e("aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        return null;
    }

    public void setPreviewing(boolean previewing) {
        isPreviewing = previewing;
    }
}

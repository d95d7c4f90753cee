// Replaces BGAQRCode's (cn.bingoogolapple.qrcode) ZXingView: decodes the frames handed to QRCodeView through zxing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanResult;

public class ZXingView extends QRCodeView {
    private MultiFormatReader mMultiFormatReader;
    private Map<DecodeHintType, Object> mHintMap;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kinds of code to look for; hintMap gives the zxing hints for BarcodeType.CUSTOM. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
        if (mBarcodeType == BarcodeType.CUSTOM && (mHintMap == null || mHintMap.isEmpty())) {
            throw new IllegalArgumentException("BarcodeType.CUSTOM needs hints");
        }
        setupReader();
    }

    @Override
    protected void setupReader() {
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(mBarcodeType == BarcodeType.CUSTOM ? mHintMap : QRCodeDecoder.hints(mBarcodeType));
    }

    @Override
    protected ScanResult processData(byte[] data, int width, int height, boolean isRetry) {
        // The whole frame is decoded. BGAQRCode's ZXingView crops the frame to the scan box area
        // when one is set.
        return toScanResult(QRCodeDecoder.decode(mMultiFormatReader,
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
    }

    @Override
    protected ScanResult processBitmapData(Bitmap bitmap) {
        return toScanResult(QRCodeDecoder.decode(mMultiFormatReader, QRCodeDecoder.luminance(bitmap)));
    }

    private static ScanResult toScanResult(Result result) {
        return result == null ? null : new ScanResult(result.getText());
    }
}

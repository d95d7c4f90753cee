// Replaces BGAQRCode's (cn.bingoogolapple.qrcode) QRCodeDecoder: decodes a code in a picture through zxing core.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;

public class QRCodeDecoder {
    private static final int MAX_SIDE = 1600;

    /** The text of the code in the picture at picturePath, or null. */
    public static String syncDecodeQRCode(String picturePath) {
        Bitmap bitmap = decodePicture(picturePath);
        if (bitmap == null) {
            return null;
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints(BarcodeType.ALL));
        Result result = decode(reader, luminance(bitmap));
        return result == null ? null : result.getText();
    }

    /** The picture at path, scaled down by powers of two to at most MAX_SIDE a side, or null. */
    static Bitmap decodePicture(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    static LuminanceSource luminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    static Result decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (ReaderException e2) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }

    static Map<DecodeHintType, Object> hints(BarcodeType type) {
        List<BarcodeFormat> formats;
        switch (type) {
            case ONE_DIMENSION:
                formats = Arrays.asList(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                        BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14,
                        BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);
                break;
            case TWO_DIMENSION:
                formats = Arrays.asList(BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXICODE,
                        BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE);
                break;
            case ONLY_QR_CODE:
                formats = Arrays.asList(BarcodeFormat.QR_CODE);
                break;
            case ONLY_CODE_128:
                formats = Arrays.asList(BarcodeFormat.CODE_128);
                break;
            case ONLY_EAN_13:
                formats = Arrays.asList(BarcodeFormat.EAN_13);
                break;
            case HIGH_FREQUENCY:
                formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128);
                break;
            default:
                formats = Arrays.asList(BarcodeFormat.values());
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }
}

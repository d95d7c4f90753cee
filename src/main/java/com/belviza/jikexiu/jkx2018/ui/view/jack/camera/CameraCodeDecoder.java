/*
 * Builds ready-made ZXing decode hint maps, one per group of barcode formats. Every map comes from
 * the same helper, so they differ only in the allowed formats; each also asks the decoder to try
 * harder and to read text as UTF-8. All of them are built once, when the class loads.
 */
package com.belviza.jikexiu.jkx2018.ui.view.jack.camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * ZXing decode hints for each barcode type CameraX can be set to: the formats to look for, plus
 * trying harder and reading text as UTF-8.
 */
public class CameraCodeDecoder {
    /**
     * BarcodeFormat.values() takes every format of the ZXing library in use, including those found
     * in none of the narrower groups below.
     */
    public static final Map<DecodeHintType, Object> ALL_HINT_MAP = hints(BarcodeFormat.values());
    public static final Map<DecodeHintType, Object> ONE_DIMENSION_HINT_MAP = hints(
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);
    public static final Map<DecodeHintType, Object> TWO_DIMENSION_HINT_MAP = hints(
            BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE);
    public static final Map<DecodeHintType, Object> QR_CODE_HINT_MAP = hints(BarcodeFormat.QR_CODE);
    public static final Map<DecodeHintType, Object> CODE_128_HINT_MAP = hints(BarcodeFormat.CODE_128);
    public static final Map<DecodeHintType, Object> EAN_13_HINT_MAP = hints(BarcodeFormat.EAN_13);
    public static final Map<DecodeHintType, Object> HIGH_FREQUENCY_HINT_MAP = hints(
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128);

    private static Map<DecodeHintType, Object> hints(BarcodeFormat... formats) {
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        // Arrays.asList gives a fixed-size view of the varargs array; copying it into an ArrayList
        // gives each map its own resizable list under POSSIBLE_FORMATS.
        List<BarcodeFormat> list = new ArrayList<>(Arrays.asList(formats));
        map.put(DecodeHintType.POSSIBLE_FORMATS, list);
        map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        map.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return map;
    }
}

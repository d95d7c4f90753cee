// Stands in for the Baidu OCR service (com.baidu.ocr.sdk OCR): the token is made here, and "general text recognition"
// answers with the text of every bar code and QR code that zxing core finds in the picture, one WordSimple each;
// "ID card recognition" reads the front of a card from those codes: lines "姓名 <name>" and "公民身份号码 <number>",
// the labels printed on the card (a picture without both is not a card front: the listener's error).
// Answers come on the main thread, as the app's listeners touch views.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class OCR {
    private static OCR instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            mainHandler.post(() -> listener.onError(new OCRError("ak and sk are needed")));
            return;
        }
        if (accessToken == null) {
            accessToken = UUID.randomUUID().toString();
        }
        AccessToken token = new AccessToken(accessToken);
        mainHandler.post(() -> listener.onResult(token));
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        if (accessToken == null) {
            mainHandler.post(() -> listener.onError(new OCRError("no access token: call initAccessTokenWithAkSk first")));
            return;
        }
        File file = params.getImageFile();
        new Thread(() -> {
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                mainHandler.post(() -> listener.onError(new OCRError("cannot read the picture " + file)));
                return;
            }
            GeneralResult result = new GeneralResult(readCodes(bitmap));
            mainHandler.post(() -> listener.onResult(result));
        }, "ocr-stand-in").start();
    }

    public void recognizeIDCard(GeneralBasicParams params, OnResultListener<IDCardResult> listener) {
        recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                Map<String, String> fields = new HashMap<>();
                for (WordSimple word : result.getWordList()) {
                    for (String line : word.getWords().split("\n")) {
                        String[] field = line.trim().split("\\s+", 2);
                        if (field.length == 2) fields.put(field[0], field[1]);
                    }
                }
                if (fields.containsKey("姓名") && fields.containsKey("公民身份号码")) {
                    listener.onResult(new IDCardResult(new Word(fields.get("公民身份号码")), new Word(fields.get("姓名"))));
                } else {
                    listener.onError(new OCRError("no ID card front in the picture " + params.getImageFile()));
                }
            }

            @Override
            public void onError(OCRError error) {
                listener.onError(error);
            }
        });
    }

    private static List<WordSimple> readCodes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        Set<String> texts = new LinkedHashSet<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            for (Result result : results) {
                texts.add(result.getText());
            }
        } catch (NotFoundException e) {
            // no code in the picture: no words
        }
        List<WordSimple> words = new ArrayList<>();
        for (String text : texts) {
            words.add(new WordSimple(text));
        }
        return words;
    }
}

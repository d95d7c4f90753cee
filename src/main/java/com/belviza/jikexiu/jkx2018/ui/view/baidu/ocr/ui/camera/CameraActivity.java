package com.belviza.jikexiu.jkx2018.ui.view.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.google.gson.Gson;

import java.io.File;

/**
 * Takes one picture into the file given as "outputFilePath" through the system camera, then
 * returns RESULT_OK with the "outputFilePath" and "contentType" it was started with
 * (RESULT_CANCELED if no picture was taken). The front of an ID card ("contentType" IDCardFront)
 * is first recognised through OCR, and the card goes back as IDCardResult JSON in "key_data_new"
 * (left out when the picture can't be read).
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        File file = new File(getIntent().getStringExtra("outputFilePath"));
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("outputFilePath", getIntent().getStringExtra("outputFilePath"));
            result.putExtra("contentType", getIntent().getStringExtra("contentType"));
            if ("IDCardFront".equals(getIntent().getStringExtra("contentType"))) {
                recognizeIdCard(result);
                return;
            }
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void recognizeIdCard(Intent result) {
        GeneralBasicParams params = new GeneralBasicParams();
        params.setImageFile(new File(getIntent().getStringExtra("outputFilePath")));
        OCR.getInstance(this).recognizeIDCard(params, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult card) {
                setResult(RESULT_OK, result.putExtra("key_data_new", new Gson().toJson(card)));
                finish();
            }

            @Override
            public void onError(OCRError error) {
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}

// Stands in for Baidu OCR SDK's (com.baidu.ocr.sdk) OCRError: why an OCR call failed.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stands in for Baidu OCR SDK's (com.baidu.ocr.sdk) WordSimple: one line of text found in a picture.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}

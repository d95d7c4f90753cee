// Stands in for Baidu OCR SDK's (com.baidu.ocr.sdk) Word: one field read off an ID card ({"words": "..."} in JSON).
package com.baidu.ocr.sdk.model;

public class Word {
    private String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words == null ? "" : words;
    }
}

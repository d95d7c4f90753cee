// Stands in for Baidu OCR SDK's (com.baidu.ocr.sdk) GeneralResult: the lines of text found in a picture.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList;

    public GeneralResult(List<WordSimple> wordList) {
        this.wordList = wordList == null ? new ArrayList<>() : wordList;
    }

    public List<WordSimple> getWordList() {
        return wordList;
    }
}

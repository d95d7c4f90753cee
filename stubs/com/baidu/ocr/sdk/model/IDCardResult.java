// Stands in for Baidu OCR SDK's (com.baidu.ocr.sdk) IDCardResult: the fields of the front of an ID card, as the app reads
// them from JSON with Gson ({"idNumber": {"words": ...}, "name": {"words": ...}}); OCR.recognizeIDCard makes them.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private Word idNumber;
    private Word name;

    public IDCardResult(Word idNumber, Word name) {
        this.idNumber = idNumber;
        this.name = name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }

    @Override
    public String toString() {
        return "IDCardResult{idNumber=" + idNumber + ", name=" + name + "}";
    }
}

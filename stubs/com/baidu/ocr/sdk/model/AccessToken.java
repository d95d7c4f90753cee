// Stands in for Baidu OCR SDK's (com.baidu.ocr.sdk) AccessToken: the token the stand-in hands out.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

// Stands in for Baidu OCR SDK's (com.baidu.ocr.sdk) GeneralBasicParams: the picture to read.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;

    /** The stand-in reads codes in any direction, so there is nothing to switch. */
    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}

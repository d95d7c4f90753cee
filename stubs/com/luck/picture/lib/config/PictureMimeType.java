// Replaces PictureSelector's (com.luck.picture.lib) PictureMimeType: the media kind passed to openGallery/openCamera.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}

// Replaces PictureSelector (com.luck.picture.lib): hands on to the system's picker and camera through PickerActivity and
// reads back the pictures it returns.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** The pictures a PickerActivity result carries; empty for any other result. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable media = data == null ? null : data.getSerializableExtra(PickerActivity.EXTRA_MEDIA);
        return media instanceof List ? (List<LocalMedia>) media : new ArrayList<>();
    }
}

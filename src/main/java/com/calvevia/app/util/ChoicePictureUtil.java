/*
 * Opens the PictureSelector image gallery with one fixed set of options. The caller sets only the
 * maximum count, whether cropping is on, and the request code under which the result returns to
 * the activity.
 */
package com.calvevia.app.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class ChoicePictureUtil {

    public static void choice(Activity context,int maxSelectNum,boolean enableCrop,int forResult){
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxSelectNum == 1? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(enableCrop)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)
                .forResult(forResult);
    }
}

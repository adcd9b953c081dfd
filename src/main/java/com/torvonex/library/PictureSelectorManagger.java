/*
 * Helpers that open the PictureSelector image gallery, always loading thumbnails with the Glide
 * engine. The Activity and Fragment overloads create a PictureSelector and hand it to a shared
 * builder chain. Each chain differs only in compression, count limit and preselection. Results
 * return by request code, except for selectImage(Activity, callback), which delivers them to a
 * listener.
 */
package com.torvonex.library;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.torvonex.library.image.GlideEngine;
import com.torvonex.library.image.ImageFileCompressEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorManagger {

    /**
     * The instance is created eagerly when the class loads. So the double-checked null test in
     * getInstance finds it already set unless the field is cleared.
     */
    private static PictureSelectorManagger selectorManagger = new PictureSelectorManagger();

    public static PictureSelectorManagger getInstance() {
        if (selectorManagger == null) {
            synchronized (PictureSelectorManagger.class) {
                if (selectorManagger == null) {
                    selectorManagger = new PictureSelectorManagger();
                }
            }
        }
        return selectorManagger;
    }

    /**
     * Single pick with preview and a camera tile. The chosen image returns at
     * once, without a confirm step, and goes through ImageFileCompressEngine. The result arrives
     * in callbackListener, not in onActivityResult.
     */
    public void selectImage(Activity activity, OnResultCallbackListener<LocalMedia> callbackListener) {

        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new ImageFileCompressEngine())
                .isDirectReturnSingle(true)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(callbackListener);

    }


    /**
     * This opens the multi-select gallery with the given items preselected and compression on.
     */
    public void radioImage(Activity activity, int maxSelectNum, ArrayList<LocalMedia> selectList, int requestCode) {
        selectImage(PictureSelector.create(activity), maxSelectNum, selectList, requestCode);
    }


    /**
     * This opens a plain image gallery with no compression, no count limit and no preselection.
     */
    public void radioImage(Activity activity, int requestCode) {
        selectImage(PictureSelector.create(activity), requestCode);
    }

    /**
     * This opens the same plain image gallery as radioImage(Activity, int). Nothing in its chain
     * limits picks to QR codes.
     */
    public void selectQRCode(Activity activity, int requestCode) {
        selectQRCode(PictureSelector.create(activity), requestCode);
    }

    /**
     * This is the fragment variant of the multi-select path. It passes null as the preselected
     * list, so nothing starts checked.
     */
    public void radioImage(Fragment fragment, int maxSelectNum, int requestCode) {
        selectImage(PictureSelector.create(fragment), maxSelectNum, null, requestCode);
    }

    public void radioImage(Fragment fragment, int requestCode) {
        selectImage(PictureSelector.create(fragment), requestCode);
    }

    private void selectImage(PictureSelector pictureSelector, int requestCode) {
        pictureSelector.openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    /**
     * This is the same chain as the private selectImage(PictureSelector, int), but it takes a
     * selector the caller already created.
     */
    public void radioImage(PictureSelector pictureSelector, int requestCode) {
        pictureSelector.openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    private void selectQRCode(PictureSelector pictureSelector, int requestCode) {
        pictureSelector.openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(requestCode);
    }

    /**
     * Picks are compressed with ImageFileCompressEngine and capped at maxSelectNum. selectList may
     * be null, as the Fragment overload passes it.
     */
    public void selectImage(PictureSelector pictureSelector, int maxSelectNum, List<LocalMedia> selectList, int requestCode) {
        pictureSelector.openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setMaxSelectNum(maxSelectNum)
                .setSelectedData(selectList)
                .forResult(requestCode);
    }

}

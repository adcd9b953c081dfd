package com.torvonex.library;

import android.content.Context;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvonex.library.image.GlideEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder that opens PictureSelector's full-screen preview on a list of images.
 */
public class ImagePreview {
    private Context context;
    private final ArrayList<LocalMedia> media = new ArrayList<>();
    private int index;
    private boolean showDownButton = true;

    /**
     * A fresh builder each call, so one preview's settings don't carry into the next.
     */
    public static ImagePreview getInstance() {
        return new ImagePreview();
    }

    /**
     * Must be an Activity: PictureSelector starts the preview from it.
     */
    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> urls) {
        media.clear();
        for (String url : urls) media.add(LocalMedia.generateHttpAsLocalMedia(url));
        return this;
    }

    public ImagePreview setImageMediaList(List<LocalMedia> list) {
        media.clear();
        media.addAll(list);
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        showDownButton = show;
        return this;
    }

    public void start() {
        PictureSelector.create(context).openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .isHidePreviewDownload(!showDownButton)
                .startActivityPreview(index, false, media);
    }
}

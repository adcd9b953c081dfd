/*
 * Binds each ImageType to a base_image_item cell: type -1 hides the image and shows the add view,
 * and any other type does the reverse and loads the image path.
 */
package com.jess.arms.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jess.arms.R;
import com.luck.picture.lib.compress.ImageType;
import com.torvonex.library.ImageLoader;

/**
 * Picked images, and an "add" cell for each item of type -1.
 */
public class BaseImageAdapter extends BaseQuickAdapter<ImageType, BaseViewHolder> {

    public BaseImageAdapter() {
        super(R.layout.base_image_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ImageType item) {
        boolean add = item.getImageType() == -1;
        holder.setGone(R.id.image, add).setGone(R.id.add, !add);
        if (!add) {
            // Nothing is loaded into the add cell, whose image view is gone.
            ImageLoader.loadImage(holder.getView(R.id.image), item.getImagePath());
        }
    }
}

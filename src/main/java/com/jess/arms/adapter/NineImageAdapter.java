/*
 * Binds a list of image URLs to NineGridView cells as rounded image views. The constructor works
 * out one fixed square size for every cell and sets it on the shared Glide RequestOptions. getView
 * creates a cell or reuses a recycled one, loads its URL at that size, and on a tap opens
 * ImagePreview over the whole list at the tapped index.
 */
package com.jess.arms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.torvonex.app.widget.grid.NineGridView;
import com.torvonex.library.ImageLoader;
import com.torvonex.library.ImagePreview;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<String> {
    private Context mContext;
    private RequestOptions mRequestOptions;
    private List<String> mImageBeans;

    public NineImageAdapter(Context context, RequestOptions requestOptions, List<String> imageBeans) {
        this.mContext = context;
        this.mImageBeans = imageBeans;
        int width = QMUIDisplayHelper.getScreenWidth(context);
        // Takes two 3dp gaps and a 60dp margin off the screen width and splits the rest into three
        // columns; at density 3 on a 1080px screen that is 1080 - (9*2 + 180) = 882, then 882 / 3
        // = 294px per side.
        width -= QMUIDisplayHelper.dp2px(context, 3) * 2 + QMUIDisplayHelper.dp2px(context, 60);
        width /= 3;
        // Every image is decoded at this square size, whatever the real cell size turns out to be.
        mRequestOptions = requestOptions.override(width, width);
    }

    @Override
    public int getCount() {
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Override
    public String getItem(int position) {
        // A null list or an index at or past the end gives null instead of throwing.
        return mImageBeans != null && position < mImageBeans.size() ? mImageBeans.get(position) : null;
    }

    @Override
    public View getView(final int position, View itemView) {
        QMUIRadiusImageView imageView;
        if (itemView == null) {
            imageView = new QMUIRadiusImageView(mContext);
            imageView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setCornerRadius(5);
            imageView.setBorderWidth(0);
        } else {
            imageView = (QMUIRadiusImageView) itemView;
        }
        final QMUIRadiusImageView finalImageView = imageView;
        // The listener is set again on every bind, so a recycled view opens the preview at its
        // current position, not the one it was first created for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview.getInstance().setContext(finalImageView.getContext())
                        .setImageList(mImageBeans)
                        .setIndex(position).start();
            }
        });
        ImageLoader.loadImage(imageView, mRequestOptions, mImageBeans.get(position));
        return imageView;
    }
}

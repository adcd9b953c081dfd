package com.torvonex.library;

import android.app.Application;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views with Glide.
 */
public class ImageLoader {

    /**
     * Sets Glide up now rather than on the first load.
     */
    public static void init(Application application) {
        Glide.get(application);
    }

    public static void loadImage(ImageView view, RequestOptions options, String url) {
        Glide.with(view).load(url).apply(options).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}

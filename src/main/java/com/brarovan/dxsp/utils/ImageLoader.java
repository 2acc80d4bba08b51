package com.brarovan.dxsp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads network images into image views.
 */
public class ImageLoader {

    /** Default caching for display: keep source and result on disk. */
    public static final DiskCacheStrategy DISPLAY_OPTIONS = DiskCacheStrategy.ALL;

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Shows url in imageView with the given placeholder and error images and caching. A
     * thumbnail size between 0 and 1 first shows a scaled-down copy; 0 shows none.
     */
    public void display(Context context, String url, ImageView imageView, int placeholder, int error,
                        DiskCacheStrategy options, float thumbnail) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .placeholder(placeholder).error(error).diskCacheStrategy(options);
        if (thumbnail > 0) {
            request = request.thumbnail(thumbnail);
        }
        request.into(imageView);
    }
}

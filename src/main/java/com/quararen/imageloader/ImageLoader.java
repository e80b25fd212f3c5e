/*
 * Collects a source and Glide RequestOptions through chained calls, then starts one Glide request
 * when into or asBitmap is called. Each with returns a new loader, so settings never carry over
 * between loads. into also adds a thumbnail request when a multiplier below 1 was set.
 */
package com.quararen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Fluent image loading over Glide: with(context).load(url).placeholder(res).error(res).into(view).
 */
public class ImageLoader {
    private final Context context;
    private Object source;
    /**
     * A value of 1 means no thumbnail; into adds one only for values below 1.
     */
    private float thumbnail = 1f;
    private final RequestOptions options = new RequestOptions();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(view.getContext());
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        options.placeholder(resId);
        return this;
    }

    /** Loads the picture as a bitmap and hands it to the listener. */
    public void asBitmap(final ImageLoadListener listener) {
        // The thumbnail setting is not used here. Unless resize was set, the size-less
        // CustomTarget asks for the original size.
        Glide.with(context).asBitmap().load(source).apply(options).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Glide gives only a drawable here, so the source is put into the message to tell
                // failures apart.
                listener.onLoadFailed(new IllegalStateException("image load failed: " + source));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public ImageLoader diskCacheStrategy(com.quararen.imageloader.config.DiskCacheStrategy strategy) {
        // Anything other than ALL, null included, maps to Glide's AUTOMATIC.
        options.diskCacheStrategy(strategy == com.quararen.imageloader.config.DiskCacheStrategy.ALL
                ? com.bumptech.glide.load.engine.DiskCacheStrategy.ALL
                : com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        return this;
    }

    public ImageLoader error(int resId) {
        options.error(resId);
        return this;
    }

    public ImageLoader resize(int width, int height) {
        // Sizes are in pixels and replace the size Glide would otherwise take from the target.
        options.override(width, height);
        return this;
    }

    public ImageLoader thumbnail(float sizeMultiplier) {
        thumbnail = sizeMultiplier;
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<?> request = Glide.with(context).load(source);
        // For example, 0.25 first shows a quarter-size load of the same source until the full
        // image is ready.
        if (thumbnail < 1f) request = request.thumbnail(thumbnail);
        request.apply(options).into(view);
    }
}

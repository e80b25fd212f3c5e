package com.quararen.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Fluent image loading over Glide: with(context).load(url).placeholder(res).error(res).into(view).
 */
public class ImageLoader {
    private final Context context;
    private Object source;
    private final RequestOptions options = new RequestOptions();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        options.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        options.error(resId);
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<?> request = Glide.with(context).load(source);
        request.apply(options).into(view);
    }
}

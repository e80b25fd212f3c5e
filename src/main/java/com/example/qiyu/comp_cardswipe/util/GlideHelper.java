package com.example.qiyu.comp_cardswipe.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Card pictures with rounded corners. */
public class GlideHelper {
    public static void loadImage(ImageView view, String url, int radius) {
        int px = (int) (radius * view.getResources().getDisplayMetrics().density);
        Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(px)).into(view);
    }
}

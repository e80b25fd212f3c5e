// Stands in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): one placeholder ad, a plain labelled view with a close mark that
// reports "not interested"; render() reports success at the slot's size.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final FrameLayout view;
    private final AdSlot slot;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.parseColor("#FFECEFF1"));
        view.setMinimumHeight((int) ((slot.heightDp > 0 ? slot.heightDp : 80) * density));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.DKGRAY);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
    }

    public View getExpressAdView() {
        return view;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        if (interactionListener != null) interactionListener.onRenderSuccess(view, slot.widthDp, slot.heightDp);
    }

    public void destroy() {
        interactionListener = null;
        dislikeCallback = null;
    }
}

// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network; one ad, shown as a plain placeholder
// view ("广告" and a close mark). render() reports success; the close mark reports "not interested".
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
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.parseColor("#ECEFF1"));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.parseColor("#37474F"));
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (120 * context.getResources().getDisplayMetrics().density)));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.parseColor("#37474F"));
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        view.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.onAdClicked(v, 0);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * Empty here; in the Pangle SDK it sets how often a carousel ad slides.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    /**
     * Reports success and show at once, and only when a listener is set; the Pangle SDK renders
     * asynchronously and may report onRenderFail instead.
     */
    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(view, slot.width, slot.height);
            interactionListener.onAdShow(view, 0);
        }
    }

    public void destroy() {
        interactionListener = null;
        dislikeCallback = null;
    }
}

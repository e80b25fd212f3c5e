package com.example.qiyu.comp_cardswipe.manager;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the cards out as a stack: adapter position 0 is the top card and the last child; each card
 * further back is 0.15 smaller and shifted by width/10 and height/140 per level, as
 * CardItemTouchHelperCallback animates them. Touching the top card starts the swipe, because the
 * callback does not let a drag start one.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /** 同时显示的卡片数 */
    private static final int SHOW_MAX = 3;

    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;
    private SwipeItem swipeItem;

    public interface SwipeItem {
        boolean canSwipe();
    }

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    public void setSwipeItem(SwipeItem swipeItem) {
        this.swipeItem = swipeItem;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int shown = Math.min(getItemCount(), SHOW_MAX);
        for (int position = shown - 1; position >= 0; position--) {
            final View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));
            view.setScaleX(1 - 0.15f * position);
            view.setScaleY(1 - 0.15f * position);
            view.setTranslationX(position * view.getMeasuredWidth() / 10f);
            view.setTranslationY(position * view.getMeasuredHeight() / 140f);
            if (position == 0) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                                && (swipeItem == null || swipeItem.canSwipe())) {
                            touchHelper.startSwipe(recyclerView.getChildViewHolder(v));
                        }
                        return false;
                    }
                });
            } else {
                view.setOnTouchListener(null);
            }
        }
    }
}

/*
 * Runs card-stack swiping for a RecyclerView through ItemTouchHelper. Left and right swipes are
 * allowed only when the layout manager is a CardLayoutManager. A finished swipe removes the card
 * from the shared data list, refreshes the adapter and then tells the listener. While a swipe is
 * in progress, the card tilts and the cards behind it scale and shift by the same ratio. The list
 * given here should be the adapter's backing list, because onAllSwiped depends on
 * adapter.getItemCount dropping to 0 after the removal. isItemViewSwipeEnabled returns false, so a
 * swipe has to be started through ItemTouchHelper.startSwipe.
 */
package com.example.qiyu.comp_cardswipe.daoimp;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qiyu.comp_cardswipe.dao.OnSwipeListener;
import com.example.qiyu.comp_cardswipe.manager.CardLayoutManager;

import java.util.List;

public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    private List<T> items;
    private OnSwipeListener<T> swipeListener;

    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> dataList) {
        this.adapter = requireNonNull(adapter);
        this.items = requireNonNull(dataList);
    }

    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> dataList, OnSwipeListener<T> swipeListener) {
        this.adapter = requireNonNull(adapter);
        this.items = requireNonNull(dataList);
        this.swipeListener = swipeListener;
    }

    /**
     * Declares its own T, which hides the class parameter, so one helper serves both the adapter
     * and the list.
     */
    private <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    public void setOnSwipeListener(OnSwipeListener<T> onSwipeListener) {
        this.swipeListener = onSwipeListener;
    }

    /**
     * 设置滑动类型标记
     * @param recyclerView view
     * @param viewHolder viewHolder
     * @return 设置滑动类型标记
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipFlags;
        int dragFlags = 0;
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager) {
            //控制滑动方向为左或右
            swipFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            //否则禁止滑动
            swipFlags = 0;
        }
        //不需要拖拽，dragFlags为0
        return makeMovementFlags(dragFlags, swipFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging is turned off, so this never reorders items.
        return false;
    }

    /**
     * 添加滑动删除效果
     * @param viewHolder viewHolder
     * @param direction 滑动方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);
        int layoutPosition = viewHolder.getLayoutPosition();
        // The card leaves the shared list at its layout position, and notifyDataSetChanged then
        // rebinds every row instead of animating a single removal.
        T removed = items.remove(layoutPosition);
        adapter.notifyDataSetChanged();
        if(swipeListener != null) {
            //向左滑出传1，否则传4
            swipeListener.onSwiped(viewHolder, removed, direction == ItemTouchHelper.LEFT ? 1 : 4);
        }
        // This is checked after the listener has run, so onAllSwiped always comes after the last
        // card's onSwiped.
        if(adapter.getItemCount() == 0) {
            if(swipeListener != null) {
                swipeListener.onAllSwiped();
            }
        }
    }

    /**
     * 添加动画效果
     * @param c c
     * @param recyclerView view
     * @param viewHolder viewHolder
     * @param dX x
     * @param dY y
     * @param actionState 滑动类型标记
     * @param isCurrentlyActive 是否选中
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        float ratio;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The ratio is clamped to [-1, 1]. With a 1000 px wide list and the default threshold
            // of 0.5, dX 250 gives ratio 0.5 and a 7.5° tilt; any swipe past 500 px stays at 15°.
            ratio = dX / getSwipeDistance(recyclerView, viewHolder);
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            itemView.setRotation(15 * ratio);
            int childCount = recyclerView.getChildCount();
            // With more than two children, index 0 is left alone and only the middle children
            // move. In both branches the last child is never changed here.
            if (childCount > 2) {
                for (int position = 1; position < childCount - 1; position++) {
                    View childAt = recyclerView.getChildAt(position);
                    // The level childCount - position - 1 counts how many children come after this
                    // one. For example, with 4 children and ratio 0.5, position 2 has level 1:
                    // scale 1 - 0.15 + 0.075 = 0.925 and x shift 0.5 * width / 10. At ratio 1 it
                    // reaches scale 1 with no shift, which is the size and place of the level
                    // before it.
                    childAt.setScaleX(1 - 0.15f * (childCount - position - 1) + Math.abs(ratio) * 0.15f);
                    childAt.setScaleY(1 - 0.15f * (childCount - position - 1) + Math.abs(ratio) * 0.15f);
                    childAt.setTranslationX((childCount - position - 1 - Math.abs(ratio)) * itemView.getMeasuredWidth() / 10);
                    childAt.setTranslationY((childCount - position - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 140);
                }
            } else {
                // With two or fewer children, every child except the last is adjusted, including
                // index 0.
                for (int position = 0; position < childCount - 1; position++) {
                    View childAt = recyclerView.getChildAt(position);
                    childAt.setScaleX(1 - 0.15f * (childCount - position - 1) + Math.abs(ratio) * 0.15f);
                    childAt.setScaleY(1 - 0.15f * (childCount - position - 1) + Math.abs(ratio) * 0.15f);
                    childAt.setTranslationX((childCount - position - 1 - Math.abs(ratio)) * itemView.getMeasuredWidth() / 10);
                    childAt.setTranslationY((childCount - position - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 140);
                }
            }
            if(swipeListener != null) {
                if (ratio != 0) {
                    // A negative ratio is sent as LEFT and a positive one as RIGHT; a ratio of
                    // exactly zero sends 1, which matches neither constant.
                    swipeListener.onSwiping(viewHolder, ratio, ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else {
                    //未偏移时传1
                    swipeListener.onSwiping(viewHolder, ratio, 1);
                }
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The tilt added in onChildDraw is undone here, so a recycled view does not keep it.
        viewHolder.itemView.setRotation(0f);
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return super.getMoveThreshold(viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        //是否开启手势滑动，这里设置不允许
        return false;
    }
    /**
     * This is the distance for a full tilt: the RecyclerView width times the swipe threshold.
     */
    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }
}

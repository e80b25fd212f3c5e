package com.example.qiyu.comp_cardswipe.dao;

import androidx.recyclerview.widget.RecyclerView;

public interface OnSwipeListener<T> {
    /**
     * With CardItemTouchHelperCallback, direction is 1 for a left swipe and 4 otherwise. These are
     * not the ItemTouchHelper flags that onSwiping receives.
     */
    void onSwiped(RecyclerView.ViewHolder holder, T o, int direction);

    /**
     * this will be called when the card is swiping
     *
     * @param holder    the viewHolder of RecycleView
     * @param ratio     swiping ratio
     * @param direction the direction of swiping,the definition can see the {@link androidx.recyclerview.widget.ItemTouchHelper}
     */
    void onSwiping(RecyclerView.ViewHolder holder, float ratio, int direction);

    /**
     * it's will be called after all items were swiped
     */
    void onAllSwiped();
}

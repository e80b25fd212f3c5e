// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the multi-type row contract.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

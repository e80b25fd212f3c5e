/*
 * Callbacks that a data presenter uses to tell its view that the index changed, that anchors or a
 * message arrived, that a friend was clicked or removed, or that an item was removed along with a
 * count.
 */
package com.example.qiyu.comp_cardswipe.dao;

import com.example.qiyu.comp_cardswipe.adapter.FriendAdapter;
import com.galmeto.base.bean.LiveModel;

import java.util.ArrayList;

public interface DataPresenterListener {
    void onIndexChanged(int index);

    void onAnchorLoaded(LiveModel liveModel);

    void onMessageReceived(String msgString);

    void onFriendClicked(String text, FriendAdapter.MyViewHolder holder);

    void onAnchorsLoaded(ArrayList<LiveModel> anchor_list);

    void onItemRemoved(int likedNum);

    void onFriendRemoved(String text, FriendAdapter.MyViewHolder holder);
}

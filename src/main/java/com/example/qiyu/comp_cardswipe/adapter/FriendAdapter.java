/*
 * Shows a list of MomentModel entries as RecyclerView cards, each with the entry's first picture,
 * nickname, a remaining-pairs label and bar, and like, unlike, message and more buttons.
 * onCreateViewHolder inflates each row and MyViewHolder looks up its views once, so
 * onBindViewHolder only fills them in for a position. The remaining and maximum pair counts come
 * from static ConstantCacha fields read at bind time. Button taps go to the listener from
 * setItemClickListener, which must be set before the first tap, because every handler calls it
 * directly.
 */
package com.example.qiyu.comp_cardswipe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qiyu.comp_cardswipe.R;
import com.example.qiyu.comp_cardswipe.util.GlideHelper;
import com.galmeto.base.bean.MomentModel;
import com.galmeto.base.env.ConstantCacha;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, so getItemCount and binding see later changes to it.
     */
    private List<MomentModel> moments;
    private Context context;
    public FriendAdapter.CliCkItem itemClickListener;
    /**
     * A value of 0 hides the message icon; any other value shows it and sets its tap handler.
     */
    public int messageMode;

    public FriendAdapter(List<MomentModel> moments) {
        this.moments = moments;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_findfriend, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewholder = (MyViewHolder) holder;
        // Only the first picture path is used, so each entry needs at least one.
        GlideHelper.loadImage(viewholder.friendImage, moments.get(position).getPic_path().get(0), 8);
        viewholder.friendName.setText(moments.get(position).getNickname());

        final TextView dayRemainText = viewholder.dayRemainText;
        final SeekBar seekBar = viewholder.seekBar;
        // A maximum of -1 hides both the label and the bar; any other value shows them.
        if (ConstantCacha.theMaxPair_Count == -1) {
            dayRemainText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        } else {
            dayRemainText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            // The count drops by one for each row position and stops at 0. For example, with 5
            // remaining, row 0 shows 5, row 2 shows 3 and row 7 shows 0.
            dayRemainText.setText("剩余问答配对次数：" + Math.max(ConstantCacha.theRemainPairCount - position, 0));
            // Integer division makes each remaining pair worth a whole step, so the bar may never
            // reach 100. For example, a maximum of 3 gives 33 per step, and 3 remaining shows 99.
            // A maximum of 0 allows no pairs and leaves the bar empty.
            seekBar.setProgress(Math.max(ConstantCacha.theRemainPairCount - position, 0) * (100/Math.max(ConstantCacha.theMaxPair_Count, 1)) );
        }
        viewholder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler uses the position captured at bind time to look up the entry it
                // passes on.
                itemClickListener.onLikeClick(moments.get(position), position);
            }
        });
        viewholder.unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onUnlikeClick(moments.get(position), position);
            }
        });
        //消息模式为0：不展示；否则：显示消息图标
        final ImageView messageButton = viewholder.messageButton;
        // Rows are recycled, so both branches set visibility; otherwise a row that once showed the
        // icon would keep showing it.
        if (messageMode == 0) {
            messageButton.setVisibility(View.GONE);
        } else {
            messageButton.setVisibility(View.VISIBLE);
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onMessageClick(messageButton, moments.get(position), position);
                }
            });
        }

        viewholder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onMoreClick(moments.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreButton;
        public ImageView likeButton;
        public ImageView unlikeButton;
        public ImageView friendImage;
        public SeekBar seekBar;
        public TextView dayRemainText;
        public TextView friendName;
        public ConstraintLayout constraintLayout;
        public ImageView messageButton;

        MyViewHolder(View itemView) {
            super(itemView);
            // The layout is looked up and stored but not used during binding.
            constraintLayout = itemView.findViewById(R.id.cons);
            seekBar = itemView.findViewById(R.id.seekbar);
            //剩余问答次数
            dayRemainText = itemView.findViewById(R.id.tv_thedayreamin);
            moreButton = itemView.findViewById(R.id.img_more);
            friendImage = itemView.findViewById(R.id.img_friendImage);
            friendName = itemView.findViewById(R.id.tv_friendName);
            likeButton = itemView.findViewById(R.id.img_like);
            unlikeButton = itemView.findViewById(R.id.img_unlike);
            messageButton = itemView.findViewById(R.id.img_message);
        }
    }

    public void setItemClickListener(FriendAdapter.CliCkItem listener) {
        this.itemClickListener = listener;
    }

    /**
     * Every callback gets the tapped entry and its position; onMessageClick also gets the message
     * icon view.
     */
    public interface CliCkItem {
        void onMessageClick(View messageButton, MomentModel momentModel, int position);

        void onMoreClick(MomentModel momentModel, int position);

        void onLikeClick(MomentModel momentModel, int position);

        void onUnlikeClick(MomentModel momentModel, int position);
    }

}

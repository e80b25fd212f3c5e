/*
 * Shows a stack of profile cards that the user can swipe, or tap to like, unlike, block or
 * message, while keeping a per-user pair quota in SharedPreferences and in static fields of
 * ConstantCacha. onResume starts a chain of view-model loads: the max pair count, and the user
 * info, whose result in turn requests the recharge status. observeLiveData reacts to each result
 * by filling the moments list, computing the remaining quota, or resetting it after a recharge.
 * Each completed swipe and each card thrown out by like, unlike or block calls consumePairCount.
 * Once the remaining count is 0 for a non-recharged user, the next attempt calls
 * showFirstChargeDialog, which turns swiping off until resetPairCount turns it back on. The
 * moments list and currentPosition are shared by the touch callback, the click handlers and
 * animateCardOut, which removes the finished card and requests the next page once the list is
 * empty.
 */
package com.example.qiyu.comp_cardswipe;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.example.qiyu.comp_cardswipe.adapter.FriendAdapter;
import com.example.qiyu.comp_cardswipe.dao.DataPresenterListener;
import com.example.qiyu.comp_cardswipe.dao.OnSwipeListener;
import com.example.qiyu.comp_cardswipe.daoimp.CardItemTouchHelperCallback;
import com.example.qiyu.comp_cardswipe.dialog.AlarmVipCountDialogFragment;
import com.example.qiyu.comp_cardswipe.dialog.BottomDialogFragment;
import com.example.qiyu.comp_cardswipe.dialog.SendMessageDialogFragment;
import com.example.qiyu.comp_cardswipe.dialog.SendMessageVipDialogFragment;
import com.example.qiyu.comp_cardswipe.manager.CardLayoutManager;
import com.example.qiyu.comp_cardswipe.util.DataUtilKotlin;
import com.example.qiyu.comp_cardswipe.viewmodel.FindFragmentViewModel;
import com.google.gson.Gson;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.DateInformationBean;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.LastIdModel;
import com.galmeto.base.bean.MaxPairModle;
import com.galmeto.base.bean.MomentModel;
import com.galmeto.base.bean.QuestionBean;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.FirstChargeDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import web.WebActivity;

public class FindFragment_Comp extends BaseFragment<FindFragmentViewModel> {
    public RecyclerView recyclerView;
    FriendAdapter friendAdapter;
    ImageView messageView;
    View currentItemView;
    CardLayoutManager layoutManager;
    FirstChargeDialog chargeDialog;
    AlarmVipCountDialogFragment vipCountDialog;
    CardItemTouchHelperCallback touchCallback;
    DataPresenterListener presenterListener;
    /**
     * Reload budget for results that bring no moments, counted down by both the max-pair and the
     * moment-list observers and set back to 3 on onResume or on any non-empty page. A reload is
     * sent while the value is still 0 or more after decrementing: 3→2, 2→1 and 1→0 each reload,
     * but 0→-1 stops, so there are at most three reloads per reset.
     */
    int retryCount = 3;
    /**
     * Layout position of the card last swiped or being swiped, written by onSwiping and onSwiped.
     * The block, like and unlike animations look up their view holder here, and onAnimationEnd
     * removes the moment at this index.
     */
    int currentPosition = 0;
    /**
     * Page passed to loadMomentList. It is incremented when every card has been swiped away or the
     * last card is animated out, and reset to 1 when a page comes back empty.
     */
    int pageIndex = 1;
    /**
     * Set by a positive click on the first-charge dialog and cleared by the next recharge result,
     * which resets the quota only if the user is now recharged.
     */
    boolean waitingForRecharge = false;
    /**
     * Set by openChargeWeb before the membership page opens. The next recharge result reads it in
     * the guide branch, then clears it and calls checkPrivateMessage.
     */
    boolean chargePending = false;
    /**
     * Returned by canSwipe. showFirstChargeDialog sets it false and resetPairCount sets it true;
     * consumePairCount also persists the quota only while it is true.
     */
    public boolean swipeEnabled = true;

    /**
     * The same list object is handed to FriendAdapter and CardItemTouchHelperCallback in initView,
     * so it is only ever cleared and refilled in place, never reassigned.
     */
    private ArrayList<MomentModel> moments = new ArrayList<>();
    /**
     * Replaced wholesale by each QuestionBean; onLikeClick draws one question at random from it.
     */
    private List<String> questions = new ArrayList<>();

    /**
     * The user id is stored under the key "userID"; initData ignores the bundle it is given.
     */
    public static FindFragment_Comp newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userID", userId);
        FindFragment_Comp findFragment_comp = new FindFragment_Comp();
        findFragment_comp.setArguments(bundle);
        return findFragment_comp;
    }

    @Override
    protected void observeLiveData() {
        // Every observer uses the raw Observer type with this fragment as the lifecycle owner, so
        // each onChanged casts its Object to the expected model and forwards it to a typed
        // handler.
        this.viewModel.getTheMaxPairCount().observe(this, new Observer() {
            // Comparator passed to compareTime: it returns 0 when the first date is more than
            // 86,400,000 ms later than the second, and 1 otherwise, including when the first is
            // earlier. For example, a gap of 90,000,000 ms gives 0, while a gap of 1,000 ms gives
            // 1.
            private static Integer compareDates(Date date, Date date2) {
                return date.getTime() - date2.getTime() > 86400000L ? 0 : 1;
            }

            // Under the first-recharge guide, it parses max_times into the global maximum and
            // stores the target user's id and nickname for later message and charge screens. The
            // per-user record is JSON DateInformationBean data keyed by the current user's uid: a
            // missing record is written with the full count and the current time. Otherwise the
            // record is rewritten only when compareTime with compareDates yields 0, and is left
            // untouched for any other result.
            public void onMaxPairChanged(@Nullable final MaxPairModle maxPairModle) {
                if (ConstantCacha.isFistRechargeGuide) {
                    assert maxPairModle != null;
                    ConstantCacha.theMaxPair_Count = Integer.parseInt(maxPairModle.getMax_times());
                    Log.d("TAG-->max", "max count:  " + ConstantCacha.theMaxPair_Count);
                    ConstantCacha.buyVipPeopleId = maxPairModle.getAuid();
                    ConstantCacha.buyVipPeopleName = maxPairModle.getNickname();
                    String storedRecord = SpUtil.getInstance(SPConstant.MaxpairNum.INSTANCE.getSpName()).getString(UserInfoManager.INSTANCE.getUserInfo().getUid(), "");
                    if (storedRecord == "") {
                        SpUtil.getInstance(SPConstant.MaxpairNum.INSTANCE.getSpName()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), JsonUtil.toJson(new DateInformationBean(Integer.valueOf(maxPairModle.getMax_times()), DataUtilKotlin.Companion.getNowDate())));
                    } else if (DataUtilKotlin.Companion.compareTime(DataUtilKotlin.Companion.getNowDate(), new Gson().fromJson(storedRecord, DateInformationBean.class).getTime(), (dt1, dt2) -> compareDates(dt1, dt2)) == 0) {
                        SpUtil.getInstance(SPConstant.MaxpairNum.INSTANCE.getSpName()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), JsonUtil.toJson(new DateInformationBean(Integer.valueOf(maxPairModle.getMax_times()), DataUtilKotlin.Companion.getNowDate())));
                    }
                    // The record is read back so theRemainPairCount comes from whichever record is
                    // now stored. On a first run with max_times "20", the record {20, now} is
                    // written here and the remaining count becomes 20.
                    String currentRecord = SpUtil.getInstance(SPConstant.MaxpairNum.INSTANCE.getSpName()).getString(UserInfoManager.INSTANCE.getUserInfo().getUid(), "");
                    if (currentRecord != "") {
                        ConstantCacha.theRemainPairCount = new Gson().fromJson(currentRecord, DateInformationBean.class).getRemnentNum();
                    }
                } else {
                    // With the guide off, both counts become -1. That value never equals 0, so the
                    // like, unlike and block checks for 0 do not open the charge dialog.
                    ConstantCacha.theRemainPairCount = ConstantCacha.theMaxPair_Count = -1;
                }
                // A max-pair result also retries the moment load when no cards are held, drawing
                // on the same budget as the moment observer.
                if (moments.size() == 0) {
                    retryCount--;
                    if (retryCount >= 0) {
                        viewModel.loadMomentList(pageIndex, "hot", "", "", "");
                    }
                } else {
                    retryCount = 3;
                }
            }

            @Override
            public void onChanged(@Nullable Object object) {
                onMaxPairChanged((MaxPairModle) object);
            }
        });
        this.viewModel.getQuestionLiveData().observe(this, new Observer() {
            public void onQuestionsChanged(@Nullable QuestionBean questionBean) {
                assert questionBean != null;
                // Old questions are dropped before the new list is added, so the list mirrors only
                // the latest result.
                if (questions.size() > 0) {
                    questions.clear();
                }
                questions.addAll(questionBean.getList());
            }

            @Override
            public void onChanged(@Nullable Object object) {
                onQuestionsChanged((QuestionBean) object);
            }
        });
        this.viewModel.getBlockStatus().observe(this, new Observer() {
            public void onSwipeRequested(@Nullable Integer n) {
                // After a block, the top card is thrown out to the left, as with an unlike. The
                // card below is passed along so it can be reset as the new top. With no card at
                // the remembered position there is no view to throw out.
                RecyclerView.ViewHolder top = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                animateCardOut(top == null ? null : top.itemView, -1.0f, recyclerView.findViewHolderForAdapterPosition(currentPosition + 1));
            }

            @Override
            public void onChanged(@Nullable Object object) {
                onSwipeRequested((Integer) object);
            }
        });
        this.viewModel.getMomentLiveData().observe(this, new Observer() {
            public void onMomentsLoaded(LastIdModel<MomentModel> lastIdModel) {
                if (lastIdModel == null) return; // a failed load
                // The chance value becomes the adapter's message mode, and a chance of 0 also
                // reveals the top message button.
                friendAdapter.messageMode = lastIdModel.getChance();
                if (lastIdModel.getChance() == 0) {
                    messageView.setVisibility(View.VISIBLE);
                }
                // An empty page restarts paging from page 1 and retries while retryCount allows.
                if (lastIdModel.getList().size() == 0) {
                    pageIndex = 1;
                    --retryCount;
                    if (retryCount >= 0) {
                        viewModel.loadMomentList(pageIndex, "hot", "", "", "");
                    }
                } else {
                    retryCount = 3;
                    // Refilled in place rather than replaced, so the adapter and the touch
                    // callback keep working on the same list object.
                    moments.clear();
                    moments.addAll(lastIdModel.getList());
                    if (friendAdapter != null) {
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onChanged(Object object) {
                onMomentsLoaded((LastIdModel) object);
            }
        });
        this.viewModel.getUserInfoLiveData().observe(this, new Observer() {
            // Loading the user info leads straight to a recharge-status load, so the recharge
            // observer runs after every onResume.
            public void onUserInfoChanged(@Nullable UserInfo userInfo) {
                viewModel.loadRechargeStatus();
            }

            @Override
            public void onChanged(@Nullable Object object) {
                onUserInfoChanged((UserInfo) object);
            }
        });
        this.viewModel.isRechargeLiveData().observe(this, new Observer() {
            public void onRechargeChanged(@Nullable IsRechargeModel isRechargeModel) {
                // The global flag is written first because the guide branch below and other
                // handlers read ConstantCacha.isReCharge.
                ConstantCacha.isReCharge = isRechargeModel.isRecharge();
                if (ConstantCacha.isFistRechargeGuide) {
                    Log.d("TAG-->_dd", "recharge_livedata: come in xbcharge switch");
                    // This path follows the first-charge dialog's positive click; the quota is
                    // refilled only if the fresh status says the user has recharged.
                    if (waitingForRecharge) {
                        waitingForRecharge = false;
                        if (ConstantCacha.isReCharge) {
                            resetPairCount();
                        }
                    } else if (chargePending) {
                        if (Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).isMember()) {
                            resetPairCount();
                        }
                    }
                }
                // chargePending is cleared here, after the guide branch has read it, and this runs
                // whether or not the guide is on.
                if (chargePending) {
                    chargePending = false;
                    checkPrivateMessage();
                }
            }

            @Override
            public void onChanged(@Nullable Object object) {
                onRechargeChanged((IsRechargeModel) object);
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_find_fragment__comp;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the reload budget before starting the max-pair and user-info loads that the
        // observers react to.
        retryCount = 3;
        viewModel.loadMaxPairCount();
        viewModel.loadUserInfo();
    }

    private void openChargeWeb() {
        // Set before the page opens, so the recharge result that follows the next onResume knows a
        // membership purchase may have happened. The target id from ConstantCacha.buyVipPeopleId
        // travels to the page as auid.
        chargePending = true;
        WebTransportModel webTransportModel = new WebTransportModel();
        webTransportModel.setUrl(WebUrlConfig.INSTANCE.getCHARGE_MEMBER());
        webTransportModel.setTitle("会员购买");
        webTransportModel.setAuid(ConstantCacha.buyVipPeopleId);
        WebActivity.start(getActivity(), webTransportModel);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        chargeDialog = new FirstChargeDialog();
        chargeDialog.setDefaultListener(new BasePNdialogFragment.BasePNdialogListener<Object>() {
            @Override
            public void onDialogPositiveClick(@NonNull DialogFragment dialogFragment, Object object) {
                // Only marks that a recharge may follow; the quota reset waits for the next
                // recharge-status result.
                waitingForRecharge = true;
            }

            @Override
            public void onDialogNegativeClick(@NonNull DialogFragment dialogFragment, Object object) {
            }

            @Override
            public void onDismiss(@NonNull DialogFragment dialogFragment, @NonNull Object object) {
            }
        });

        vipCountDialog = new AlarmVipCountDialogFragment();
        vipCountDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
                openChargeWeb();
            }

            @Override
            public void onDialogNegativeClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
            }

            @Override
            public void onDismiss(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
            }
        });
        recyclerView = view.findViewById(R.id.ry_findfriend);
        messageView = view.findViewById(R.id.message);
        // Opens the VIP message dialog for the stored target. The tag lookup in the fragment
        // manager keeps a second copy from being shown while one is already present.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMessageVipDialogFragment sendMessageVipDialogFragment = new SendMessageVipDialogFragment();//新建
                Bundle bundle1 = new Bundle();
                bundle1.putString("username", ConstantCacha.buyVipPeopleName);
                bundle1.putString("uid", ConstantCacha.buyVipPeopleId);
                sendMessageVipDialogFragment.setArguments(bundle1);
                if (!sendMessageVipDialogFragment.isAdded() && getFragmentManager().findFragmentByTag("sendmessageDialogFramgne") == null) {
                    assert getFragmentManager() != null;
                    sendMessageVipDialogFragment.show(getFragmentManager(), "sendmessageDialogFramgne");

                }
            }
        });
        //设置increase动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        friendAdapter = new FriendAdapter(moments);
        recyclerView.setAdapter(friendAdapter);
        //关闭刷新时的change动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The callback gets the moments list itself, so swipes and click handlers act on the same
        // data.
        touchCallback = new CardItemTouchHelperCallback<>(recyclerView.getAdapter(), moments);
        touchCallback.setOnSwipeListener(new OnSwipeListener<MomentModel>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                currentPosition = viewHolder.getLayoutPosition();
                FriendAdapter.MyViewHolder holder = ((FriendAdapter.MyViewHolder) viewHolder);
                holder.itemView.setAlpha(1 - Math.abs(ratio) * 0.2f);
                // Any other direction keeps the photo fully opaque.
                if (direction == ItemTouchHelper.LEFT) {
                    holder.friendImage.setAlpha(1 - Math.abs(ratio) * 0.2f);
                } else {
                    if (direction == ItemTouchHelper.RIGHT)
                        holder.friendImage.setAlpha(1 - Math.abs(ratio) * 0.2f);
                    else {
                        holder.friendImage.setAlpha(1f);
                    }
                }

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, MomentModel model, int direction) {
                // The quota is charged before anything else, so it is counted even when the list
                // turns out to be empty below.
                consumePairCount();
                currentPosition = viewHolder.getLayoutPosition();
                FriendAdapter.MyViewHolder holder = ((FriendAdapter.MyViewHolder) viewHolder);
                // Full opacity is restored because the fade from onSwiping stays on the view
                // holder.
                holder.itemView.setAlpha(1f);
                holder.friendImage.setAlpha(1f);
                if (moments.size() == 0) {
                    return;
                }
                // Direction 1 is a swipe to the left; the callback has already removed the model.
                if (direction == 1) {
                    if (presenterListener != null) presenterListener.onMessageReceived(model.getUid());
                }
                moments.remove(model);

            }

            @Override
            public void onAllSwiped() {
                pageIndex++;
                viewModel.loadMomentList(pageIndex, "hot", "", "", "");

            }
        });
        final ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        layoutManager = new CardLayoutManager(recyclerView, touchHelper);
        layoutManager.setSwipeItem(new CardLayoutManager.SwipeItem() {
            @Override
            public boolean canSwipe() {
                if (ConstantCacha.isFistRechargeGuide) {
                    showFirstChargeDialog();
                }
                return swipeEnabled;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        touchHelper.attachToRecyclerView(recyclerView);
        friendAdapter.setItemClickListener(new FriendAdapter.CliCkItem() {
            @Override
            public void onMoreClick(MomentModel model, int position) {
                BottomDialogFragment bottomDialog = new BottomDialogFragment();
                bottomDialog.setTargetId(moments.get(position).getUid());
                bottomDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
                        if (ConstantCacha.theRemainPairCount == 0) {
                            showFirstChargeDialog();
                        } else {
                            viewModel.addToBlackList(UserInfoManager.INSTANCE.getUserId(), Integer.parseInt(moments.get(position).getUid()), position);
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
                    }

                    @Override
                    public void onDismiss(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
                    }
                });
                bottomDialog.show(getFragmentManager(), "bottomDialog");
            }

            @Override
            public void onMessageClick(View itemView, MomentModel model, int position) {
                // The target uid is kept in ConstantCacha.buyVipPeopleId so that openChargeWeb and
                // checkPrivateMessage later use this card's user.
                currentItemView = itemView;
                ConstantCacha.buyVipPeopleId = model.getUid();
                // Under the guide, a user who has not recharged gets the first-charge dialog
                // instead of the message dialog; otherwise both branches open the VIP message
                // dialog with this card's nickname, uid and avatar.
                if (ConstantCacha.isFistRechargeGuide) {
                    if (!ConstantCacha.isReCharge) {
                        chargeDialog.show(getFragmentManager(), "firstChargeDialog");
                    } else {
                        SendMessageVipDialogFragment sendMessageVipDialogFragment = new SendMessageVipDialogFragment();//新建
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("username", model.getNickname());
                        bundle1.putString("uid", model.getUid());
                        bundle1.putString("avatar", model.getAvatar());
                        sendMessageVipDialogFragment.setArguments(bundle1);

                        if (!sendMessageVipDialogFragment.isAdded() && getFragmentManager().findFragmentByTag("sendmessageDialogFramgne") == null) {
                            assert getFragmentManager() != null;
                            sendMessageVipDialogFragment.show(getFragmentManager(), "sendmessageDialogFramgne");

                        }
                    }
                } else {
                    SendMessageVipDialogFragment sendMessageVipDialogFragment = new SendMessageVipDialogFragment();//新建
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("username", model.getNickname());
                    bundle1.putString("uid", model.getUid());
                    bundle1.putString("avatar", model.getAvatar());
                    sendMessageVipDialogFragment.setArguments(bundle1);
                    if (!sendMessageVipDialogFragment.isAdded() && getFragmentManager().findFragmentByTag("sendmessageDialogFramgne") == null) {
                        assert getFragmentManager() != null;
                        sendMessageVipDialogFragment.show(getFragmentManager(), "sendmessageDialogFramgne");

                    }
                }
            }

            @Override
            public void onLikeClick(MomentModel model, int position) {
                if (ConstantCacha.theRemainPairCount == 0) {
                    showFirstChargeDialog();
                } else {
                    int randomPos = (int) (Math.random() * questions.size());
                    if ((questions.size() > 0) && (randomPos <= questions.size())) {

                        SendMessageDialogFragment sendMessageDialogFragment = new SendMessageDialogFragment();//新建
                        Bundle bundle1 = new Bundle();

                        bundle1.putString("anchorImg", model.getPic_path().get(0));
                        bundle1.putString("question", questions.get(randomPos));
                        sendMessageDialogFragment.setCallback(b -> onMessageSent(b));
                        sendMessageDialogFragment.setArguments(bundle1);
                        sendMessageDialogFragment.show(getFragmentManager(), "sendmessage");
                    }
                }
            }

            private Void onMessageSent(Boolean success) {
                // Only a successful send throws the top card out to the right (direction 1.0f),
                // which also consumes a pair. The method returns null because the callback's type
                // has a Void result.
                if (success) {
                    animateCardOut(recyclerView.findViewHolderForAdapterPosition(currentPosition).itemView, 1.0f, recyclerView.findViewHolderForAdapterPosition(currentPosition + 1));

                }
                return null;
            }

            @Override
            public void onUnlikeClick(MomentModel model, int position) {
                if (ConstantCacha.theRemainPairCount == 0) {
                    showFirstChargeDialog();
                } else {
                    animateCardOut(recyclerView.findViewHolderForAdapterPosition(currentPosition).itemView, -1.0f, recyclerView.findViewHolderForAdapterPosition(currentPosition + 1));
                }
            }
        });
    }


    @Override
    protected void setViewData(Bundle bundle) {
        // Questions are loaded once the view data is set up, so onLikeClick has a list to draw
        // from.
        viewModel.loadQuestionList();
    }

    /**
     * Refills the remaining quota to the maximum, persists it with the current time under the
     * user's uid, re-enables swiping and redraws the cards so their buttons reflect the new state.
     * With a maximum of 20, the remaining count becomes 20.
     */
    private void resetPairCount() {
        ConstantCacha.theRemainPairCount = ConstantCacha.theMaxPair_Count;
        String lastTime = JsonUtil.toJson(new DateInformationBean(ConstantCacha.theRemainPairCount, DataUtilKotlin.Companion.getNowDate()));
        SpUtil.getInstance(SPConstant.MaxpairNum.INSTANCE.getSpName()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), lastTime);
        swipeEnabled = true;
        friendAdapter.notifyDataSetChanged();

    }

    /**
     * Counts only under the guide and only for users who have not recharged. The count is clamped
     * at 0: 1 becomes 0, and 0 becomes -1, which max turns back into 0. The new value is saved
     * only while swiping is still enabled.
     */
    private void consumePairCount() {
        if (ConstantCacha.isFistRechargeGuide) {
            if (!ConstantCacha.isReCharge) {
                ConstantCacha.theRemainPairCount = Math.max(--ConstantCacha.theRemainPairCount, 0);
                if (swipeEnabled) {
                    String lastTime = JsonUtil.toJson(new DateInformationBean(ConstantCacha.theRemainPairCount, DataUtilKotlin.Companion.getNowDate()));
                    SpUtil.getInstance(SPConstant.MaxpairNum.INSTANCE.getSpName()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), lastTime);
                }
            }
        }
    }

    /**
     * Fades and rotates the card over 600 ms. setFillAfter keeps it invisible at the end until
     * onAnimationEnd removes the moment at currentPosition and redraws. When that removal empties
     * the list, the next page is requested. With v null no animation starts, so the end listener
     * is not run.
     */
    private void animateCardOut(View v, float direction, RecyclerView.ViewHolder holder) {
        consumePairCount();
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(1, 0);
        // Pivots at the card's horizontal center and twice its height down, so the card swings in
        // an arc. direction -1 turns it 90° left, 1 turns it 90° right.
        Animation rotateAnim = new RotateAnimation(0f, 90.0f * direction, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 2.0f);
        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(rotateAnim);
        animationSet.setFillAfter(true);
        animationSet.setDuration(600);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (moments.size() > 0) {
                    moments.remove(moments.get(currentPosition));
                    friendAdapter.notifyDataSetChanged();
                    if (moments.size() == 0) {
                        pageIndex++;
                        viewModel.loadMomentList(pageIndex, "hot", "", "", "");
                    }

                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (v != null) {
            v.startAnimation(animationSet);
        }
        // The next card is set back to full size with no offset so that it sits as the new top
        // card.
        if (holder != null) {
            View newTopView = holder.itemView;
            newTopView.setScaleX(1);
            newTopView.setScaleY(1);
            newTopView.setTranslationX(0);
            newTopView.setTranslationY(0);
        }

    }

    @SuppressLint("CheckResult")
    private void checkPrivateMessage() {
        if (Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).isMember()) {
            ReposityManager.getInstance().getReposity(RoomReposity.class).isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId(), Integer.parseInt(ConstantCacha.buyVipPeopleId), 1).subscribe(data -> onPrivateMessageChecked(data), e ->ignoreError(e));
        }
    }

    /**
     * On success, message mode 0 is applied to every card and the top message button is shown. The
     * VIP message dialog then opens for the stored target, guarded by the same tag check as the
     * other message paths.
     */
    private void onPrivateMessageChecked(CommonParseModel data) throws Exception {
        friendAdapter.messageMode = 0;
        friendAdapter.notifyDataSetChanged();
        messageView.setVisibility(View.VISIBLE);
        SendMessageVipDialogFragment sendMessageVipDialogFragment = new SendMessageVipDialogFragment();//新建
        Bundle bundle1 = new Bundle();
        bundle1.putString("username", ConstantCacha.buyVipPeopleName);
        bundle1.putString("uid", ConstantCacha.buyVipPeopleId);
        sendMessageVipDialogFragment.setArguments(bundle1);
        if (!sendMessageVipDialogFragment.isAdded() && getFragmentManager().findFragmentByTag("sendmessageDialogFramgne") == null) {
            assert getFragmentManager() != null;
            sendMessageVipDialogFragment.show(getFragmentManager(), "sendmessageDialogFramgne");

        }
    }

    /**
     * Serves as the error handler for the subscription in checkPrivateMessage, so a failed check
     * does nothing.
     */
    private static void ignoreError(Throwable ignore)throws Exception{
    }
    /**
     * Acts only at a quota of exactly 0 for a non-recharged user, so the -1 used when the guide is
     * off never opens the dialog. The dialog is centered and shown only if it is not already
     * added. Swiping is turned off even when the dialog is already open.
     */
    public void showFirstChargeDialog() {
        if (ConstantCacha.theRemainPairCount == 0 && !ConstantCacha.isReCharge) {
            if (!chargeDialog.isAdded() && getChildFragmentManager().findFragmentByTag("firstChargeDialog") == null) {
                assert getFragmentManager() != null;
                chargeDialog.applyGravityStyle(GravityEnum.Center);

                chargeDialog.show(getFragmentManager(), "firstChargeDialog");
            }
            swipeEnabled = false;
        }
    }


}

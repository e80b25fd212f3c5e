/*
 * Shows a paged list of moment videos that play only while the enclosing dynamic page is selected.
 * getData asks MomentVideoVm for a page, and the momentVideoLiveData observer passes the result
 * back to the refresh helper. DynamicPageVm is shared through the activity and carries the page
 * selection, which starts or pauses the player and sets the indicator colour. The adapter wires
 * avatar, like, favourite, comment, gift and share actions to view-model calls, callbacks and
 * dialogs.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.VideoShareDialogListener
import com.quararen.prouter.PRouter
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter

class MomentVideoFragment : AbsVideoListFragment<MomentVideo>() {

    /**
     * This is built on first use over the list view, so it needs the view to exist; initData
     * registers it with the lifecycle.
     */
    internal val outGiftAniHelper: OutGiftAniHelper by lazy { OutGiftAniHelper(recyContent as ViewGroup) }
    private val mMomentVideoVm: MomentVideoVm by lazy { ViewModelProviders.of(this).get(MomentVideoVm::class.java) }
    /**
     * It is scoped to the activity so sibling fragments share the page state, and it is null when
     * the fragment has no activity.
     */
    private val mDynamicPageVm: DynamicPageVm? by lazy { activity?.run { ViewModelProviders.of(this).get(DynamicPageVm::class.java) } }

    override fun observeLiveData() {
        mMomentVideoVm.momentVideoLiveData.observe(this, Observer {
            if (it == null) {
                smartRefreshHelper?.onFetchDataError()
            } else {
                // A last_id of "-1" means there are no more pages, so load-more stops.
                // Only the first page goes back to the top; a next page keeps the user's place.
                val firstPage = smartRefreshHelper?.isRefreshing == true
                smartRefreshHelper?.onFetchDataFinish(it.list, it.last_id != "-1");
                if (firstPage) scrollToTop()
                if (it.list != null) {
                    // Colour 2 is pushed only while this page is the selected one.
                    if (mDynamicPageVm?.pageLiveData?.value == true)
                        mDynamicPageVm?.changeIndicationColor?.value = 2
                }
            }
        })

        mDynamicPageVm?.pageLiveData?.observe(this, Observer {
            // Selecting the page resumes playback, and the indicator colour changes only once the
            // list holds videos.
            if (it == true) {
                if (!mVideoPlayer.isPlaying()) {
                    mVideoPlayer.start()
                }
                if (mCommonVideoAdapter.data.isNotEmpty())
                    mDynamicPageVm!!.changeIndicationColor.value = 2
            } else {
                mVideoPlayer.pause()
            }
        })
    }

    /**
     * Playback starts only while the dynamic page is selected, so a hidden page stays silent.
     */
    override fun onSelectsStartPlay() {
        if (mDynamicPageVm?.pageLiveData?.value == true) {
            mVideoPlayer.start()
        }
    }

    /**
     * The pause happens only while the page is selected; otherwise the pageLiveData observer has
     * already paused the player.
     */
    fun pausePlayback() {
        if (mDynamicPageVm?.pageLiveData?.value == true)
            mVideoPlayer.pause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Becoming hidden triggers a refresh, so the list reloads while the fragment is out of
        // sight.
        if (!isVisibleToUser) {
            smartRefreshHelper?.refresh()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun getStartPosition(): Int {
        return 0
    }

    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo> by lazy {
        MomentVideoAdapter(mVideoPlayer).apply {
            this.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    if (view.id == R.id.ivOwerAvatar) {
                        // Here this@apply is the adapter, whose data index i matches the clicked
                        // row.
                        val momentVideo = this@apply.data[i]
                        ARouter.getInstance().build("/userCenter/userHome").withInt("uid", momentVideo.uid.toInt()).also {
                            PRouter.navigate(this@MomentVideoFragment.mContext, it)
                        }
                    }
                }
            })

            // Like and favourite go straight to the view model, while comment and gift need the
            // fragment itself.
            this.setOnLikeClick(MomentVideoLikeCallback(mMomentVideoVm))

            this.setOnFavoriteClick(MomentVideoFavoriteCallback(mMomentVideoVm))

            this.setOnCommentClick(MomentVideoCommentCallback(this@MomentVideoFragment))

            //送礼物
            this.setOnGiftClick(MomentVideoGiftCallback(this@MomentVideoFragment))

            // Share info is fetched first, and LifeCircleCall ties the reply to this fragment
            // before the dialog is shown with it.
            this.setOnShareClick { video, view ->
                //分享
                mMomentVideoVm.getShareInfo(video.id, LifeCircleCall(this@MomentVideoFragment) {
                    CommonShareDialog().apply {
                        // A share that went out raises the video's count and redraws its row.
                        setDefaultListener(VideoShareDialogListener(this@MomentVideoFragment.requireActivity(), video, { MomentVideoAdapter.bindCounts(view.parent.parent as View, it) }, it))
                    }.show(this@MomentVideoFragment.childFragmentManager)
                })
            }
        }
    }

    /**
     * This is left empty; all adapter setup lives in the lazy mCommonVideoAdapter.
     */
    override fun initAdapter() {
    }

    override fun initData(argments: Bundle?) {
        lifecycle.addObserver(outGiftAniHelper)
    }

    override fun getData(page: Int) {
        // Results come back through momentVideoLiveData, which is observed in observeLiveData.
        mMomentVideoVm.loadVideos(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

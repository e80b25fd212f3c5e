/*
 * Shows a scrollable list of moments that can start from a list passed in arguments, and pages
 * further moments from the view model through SmartRefreshHelper. initView reads the arguments
 * written by newInstance, wires the adapter and paging callbacks, and then either loads the first
 * page or continues after the last supplied moment. observeLiveData rebuilds a row of topic
 * headers whenever the view model's topic list changes. When the ConstantCacha charge flags are
 * set, requests for pages after the first show a FirstChargeDialog instead, and that dialog's
 * charge callback fetches live rooms and routes into one of them.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.TopicDetailsActivity
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.service.live.LiveReposity
import kotlinx.android.synthetic.main.fragment_moment_list.*

class MomentListFragment : AbsDynamicFragment<DynamicVm>() {
    // Feed kind passed to loadMomentList, and compared with FOLLOW_TYPE to decide whether topics
    // are loaded on the first page.
    var type: String = ""//用于Follow 的 判断
    // Adapter index the list scrolls to once the initial data is set.
    var position: Int = 0
    var fakeValue: Int = 0
    // Moments shown before any request; when non-empty, the authid of the last one becomes the
    // paging cursor.
    var momentList: ArrayList<MomentModel> = arrayListOf()

    // Resolved lazily on first access, after the layout exists, because the synthetic view lookup
    // needs an inflated view.
    override val bigGiftContainer: ViewGroup by lazy {
        flRecyContent
    }
    override val mRecyclerView: RecyclerView by lazy {
        recycler_view
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_moment_list
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Each emission clears the container before inflating one header per topic, so headers
        // never pile up; a null list leaves the row empty.
        viewModel.topicList.observe(this, Observer {
            llTopicContainer.removeAllViews()
            it?.let {
                it.forEach { bean ->
                    val view = LayoutInflater.from(context).inflate(R.layout.item_topic_header, llTopicContainer, false)
                    view.findViewById<TextView>(R.id.tvContent).let { textView ->
                        view.findViewById<ImageView>(R.id.ivBg).let { imageView ->
                            textView.text = bean.content
                            if (TextUtils.isEmpty(bean.bg_path)) {
                                textView.setBackgroundResource(R.drawable.shape_topic)
                            } else {
                                // -0x1 is the colour int 0xFFFFFFFF, opaque white, for text drawn
                                // over an image.
                                textView.setTextColor(-0x1)
                                // Posting defers the load until after layout, so textView.width is
                                // measured when the image is sized to it.
                                textView.post {
                                    ImageLoader.with(mContext).load(bean.bg_path).asBitmap(object : ImageLoadListener {
                                        override fun onLoadSuccess(bitmap: Bitmap?) {
                                            val params = imageView.layoutParams
                                            params.width = textView.width
                                            imageView.layoutParams = params
                                            imageView.setImageBitmap(bitmap)
                                        }

                                        // A failed image falls back to the same drawable used for
                                        // topics with no bg_path.
                                        override fun onLoadFailed(e: Throwable?) {
                                            textView.setBackgroundResource(R.drawable.shape_topic)
                                        }
                                    })
                                }
                            }

                            textView.setOnClickListener {
                                TopicDetailsActivity.start(requireContext(), bean)
                            }
                            llTopicContainer.addView(view)
                        }
                    }
                }
            }
        })
    }

    override fun initView(rootView: View?) {
        // Created before the paging callbacks below, which reference this lateinit field when
        // deciding whether to show it.
        firstChargeDialog = FirstChargeDialog()
        firstChargeDialog.setCallback(object : FirstChargeDialog.ChargeCallback {
            override fun hasCharge() {
                enterRandomLiveRoom()
            }
        })
        arguments?.let {
            type = it.getString("type") ?: ""
            position = it.getInt("position")
            // newInstance always writes this key.
            momentList = it.getParcelableArrayList<MomentModel>("momentList")!!
            fakeValue = it.getInt("fake1")
        }
        resetDisplayMode(fakeValue)
        if (type != FOLLOW_TYPE) {
            llHeader.visibility = View.GONE
        } else {
            llHeader.visibility = View.GONE
        }
        super.initView(rootView)

        recycler_view.layoutManager = layoutManager
        adapter.setNewData(momentList)
        recycler_view.adapter = adapter
        // Ends the load-more state at once in every case; this listener only shows the charge
        // dialog when the flags ask for it.
        refresh_layout.setOnLoadMoreListener {
            if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                if (!firstChargeDialog.isAdded) {
                    firstChargeDialog.show(requireFragmentManager())
                }
            }
            refresh_layout.finishLoadMore()
        }
        // Receives the page index. Page 0 always requests moments. Later pages are blocked when
        // isXBOtherCharge is true and isReCharge false: e.g. index 1 shows the dialog, marks the
        // list ended and stops, with no request. Topics load only on page 0 of a non-follow feed.
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, 5, 0, true) {
            if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge && it > 0) {
                if (!firstChargeDialog.isAdded) {
                    firstChargeDialog.show(requireFragmentManager())
                }
                adapter.loadMoreEnd(true)
                refresh_layout.setNoMoreData(true)
                refresh_layout.finishRefresh()
                // Returning here skips the loadMomentList request below.
                return@SmartRefreshHelper
            }
            viewModel.loadMomentList(it, type)
            if (type != FOLLOW_TYPE && it == 0) {
                viewModel.loadTopicList()
            }
        }
        // Without given moments the first page is loaded; with them the next page follows the last.
        if (momentList.isEmpty()) smartRefreshHelper.refresh() else viewModel.lastId = momentList.last().authid
        // For position 3 the list jumps to 2 and then smooth-scrolls to 3; for 0 it jumps to 1 and
        // smooth-scrolls back to 0, so a short scroll animation plays either way.
        if (position != 0) {
            recycler_view.scrollToPosition(position - 1)
            recycler_view.smoothScrollToPosition(position)
        } else {
            recycler_view.scrollToPosition(position + 1)
            recycler_view.smoothScrollToPosition(position)
        }
        ivTopIcon.setOnClickListener {
            // Opens the details page for the fixed topic TopicBean.topID, labelled with this
            // constant text.
            val topicBean = TopicBean()
            topicBean.content = "精选"
            topicBean.id = TopicBean.topID
            TopicDetailsActivity.start(requireContext(), topicBean)
        }
    }

    // Left empty; setup happens in initView.
    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var firstChargeDialog: FirstChargeDialog

    @SuppressLint("CheckResult")
    fun enterRandomLiveRoom() {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .liveList(UserInfoManager.getUserId().toString(), "rm")
                .subscribe({ list ->
                    if (list.isEmpty()) return@subscribe
                    // pick one of the first three rooms, or fewer if the list is shorter
                    var ranNum = (0..minOf(2, list.size - 1)).random()
                    enterRoom(list[ranNum])
                }, { it.printStackTrace() })
    }

    // Requests an EntenModel for the room's host and avRoomId, then routes to the viewer activity
    // with the room, that model and an empty ROOM_LIST.
    @SuppressLint("CheckResult")
    fun enterRoom(liveModel: LiveModel) {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .getEntenModel(
                        liveModel.host.uid,
                        liveModel.avRoomId,
                        "",
                        UserInfoManager.getUserId())
                .subscribe({ entenModel: EntenModel ->
                    PRouter.navigate(
                            context, ARouter.getInstance()
                            .build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", liveModel)
                            .withSerializable("entenModel", entenModel)
                            .withSerializable("ROOM_LIST", ArrayList<LiveModel>()), null)
                }, { it.printStackTrace() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Type values that initView compares the type argument against.
         */
        const val NEW_TYPE = "new"
        const val HOT_TYPE = "hot"
        const val FOLLOW_TYPE = "follow"

        /**
         * Packs every argument that initView reads back, under the same keys; position and fake1
         * default to 0 and momentList to an empty list.
         */
        fun newInstance(type: String, position: Int? = 0, momentList: ArrayList<MomentModel>? = arrayListOf(), fake1: Int? = 0): MomentListFragment {
            val fragment = MomentListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putInt("position", position!!)
            bundle.putParcelableArrayList("momentList", momentList)
            bundle.putInt("fake1", fake1!!)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Assigned in initView with the page-loading callback for this fragment.
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
}

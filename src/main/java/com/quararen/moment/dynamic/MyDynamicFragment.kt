/*
 * Shows the current user's own moments in a refreshable list and overlays the state of a
 * background moment upload. While the fragment is resumed it registers itself with
 * UploadMomentHelper. Upload callbacks change one shared UploadProcessBean and post it to
 * processLiveData. The observer of processLiveData then switches the publish-state bar between
 * progress, success and error. initView must run before smartRefreshHelper is used, because that
 * lateinit field is only assigned there.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.UploadMomentHelper
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UploadProcessBean
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.fragment_my_dynmic.*

class MyDynamicFragment : AbsDynamicFragment<DynamicVm>(), UploadMomentHelper.UploadListenerWrap {

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    // Lazily bound to the layout's flRecyContent view, so it must not be read before the layout is
    // inflated.
    override val bigGiftContainer: ViewGroup by lazy<FrameLayout> {
        flRecyContent
    }

    override val mRecyclerView: RecyclerView by lazy {
        recycler_view
    }

    // Posting through this LiveData lets upload callbacks from any thread update views on the main
    // thread.
    val processLiveData: MutableLiveData<UploadProcessBean> by lazy {
        MutableLiveData<UploadProcessBean>()
    }

    // One instance is reused by every upload callback. postValue keeps only the latest pending
    // value, so several quick callbacks that arrive before the main thread runs reach the observer
    // as a single update.
    var uploadProcess: UploadProcessBean = UploadProcessBean()

    override fun requestLayoutId(): Int {
        return R.layout.fragment_my_dynmic
    }


    override fun observeLiveData() {
        super.observeLiveData()
        // Observed with the fragment as owner, so updates arrive only while it is at least
        // started. An empty errorMsg means no error: when done, the bar is hidden and a toast is
        // shown; otherwise the cover, percent text and progress bar are updated. A non-empty
        // errorMsg hides the bar and shows the message.
        processLiveData.observe(this, Observer<UploadProcessBean> { data ->
            if (data == null) {
                throw NullPointerException()
            } else {
                if (TextUtils.isEmpty(data.errorMsg)) {
                    if (data.isDone) {
                        setPublishStateVisible(false)
                        ToastUtil.show(mContext, "发布成功")
                    } else {
                        ImageLoader.with(context).load(data.cover).into(ivImg)
                        setPublishStateVisible(true)
                        tvProcess.text = "发布中…（" + data.currentProcess + "%)"
                        progress.progress = data.currentProcess
                    }
                } else {
                    setPublishStateVisible(false)
                    tvProcess.text = String.format("上传错误 %s", data.errorMsg)
                    ToastUtil.show(mContext, String.format("上传错误 %s", data.errorMsg))
                }
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {

    }


    override fun initView(rootView: View?) {
        super.initView(rootView)

        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter

        // Page loading is delegated to the view model with the helper's key and the "me" argument.
        smartRefreshHelper = SmartRefreshHelper<MomentModel>(adapter, recycler_view, refresh_layout, emptyView, 5, 0, true) { key: Int ->
            viewModel.getMyDynamicList(key, "me")
        }

        // Starts the first page load as soon as the list is wired up.
        smartRefreshHelper.refresh()


        ivPub.setOnClickListener {
            PRouter.navigate(mContext, ARouter.getInstance().build("/Moment/PublishUpdataActivity"))
        }

        ivBack.setOnClickListener {
            this@MyDynamicFragment.activity?.finish()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onResume() {
        super.onResume()
        // Upload callbacks reach this fragment only between onResume and onPause. Progress
        // reported while paused is not shown, and the next callback after resuming overwrites the
        // bar.
        UploadMomentHelper.setCallBack(this)
    }

    override fun onPause() {
        super.onPause()
        UploadMomentHelper.setCallBack(null)
    }

    fun setPublishStateVisible(vis: Boolean) {
        if (vis) {
            publish_state.visibility = View.VISIBLE
        } else {
            publish_state.visibility = View.GONE
        }
    }

    override fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String) {
        uploadProcess.isDone = false
        uploadProcess.errorMsg = ""
        uploadProcess.cover = cover
        // The percentage is truncated, not rounded: 512 of 2048 bytes gives 25.0, then 25.
        uploadProcess.currentProcess = (currentLength.toDouble() / total * 100).toInt()
        processLiveData.postValue(uploadProcess)
        LogUtil.d("upload -- onProgress---> ${uploadProcess.currentProcess}")
    }


    override fun onError(message: String) {
        uploadProcess.isDone = false
        uploadProcess.errorMsg = message
        // Progress is reset to 0 so the error state carries no old percentage.
        uploadProcess.currentProcess = 0
        processLiveData.postValue(uploadProcess)
        LogUtil.e("upload -- onError---> $message")
    }

    override fun onSuccess() {
        // isDone makes the observer hide the bar and toast instead of drawing the bar at 100%.
        uploadProcess.isDone = true
        uploadProcess.errorMsg = ""
        uploadProcess.currentProcess = 100
        processLiveData.postValue(uploadProcess)
        LogUtil.d("upload -- onSuccess")
    }


}

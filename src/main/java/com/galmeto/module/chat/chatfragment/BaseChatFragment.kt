/*
 * Abstract chat fragment that lists IM messages in a RecyclerView fed by a BaseMessageViewModel.
 * When hosted in a BaseChatActivity it swaps to that activity's view model, so the list and the
 * toolbar actions share one model. Older history pages are inserted at the top on pull-to-refresh,
 * and new messages are appended and scrolled to. setViewData wires refresh, list and EventBus,
 * then initialises the conversation and loads messages. onDestroy removes the forever observer,
 * unregisters EventBus and releases the view model and playback. It also drives the voice-record
 * overlay, the long-press copy/delete menu, resend, and open invite hooks for subclasses.
 */
package com.galmeto.module.chat.chatfragment

import android.Manifest
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hapi.mediapicker.PicPickHelper
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.ClipboardUtil
import com.quararen.widget.PopMenuSupport
import com.galmeto.base.BaseFragment
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.BaseChatActivity
import com.galmeto.module.chat.BaseMessageViewModel
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R
import com.galmeto.module.chat.event.EventInvite
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMElemType
import kotlinx.android.synthetic.main.base_chat_detail.*
import org.greenrobot.eventbus.Subscribe
import java.util.Collections
import java.util.regex.Pattern

/**
 * 对话框
 */

abstract class BaseChatFragment<M : BaseMessageViewModel> : BaseFragment<M>(), IVoiceRecord, ChatAdapter.ViewHolderEventListener {


    /**
     * Created on first use and registers this fragment for long-click and resend callbacks.
     */
    private val adapter by lazy {

        ChatAdapter(R.layout.chat_message_item_two).apply {
            this.setViewHolderEventListener(this@BaseChatFragment)
        }
    }


    /**
     * Null if no activity is attached at first access.
     */
    private val picPickHelper by lazy {
        activity?.let { PicPickHelper(it) }
    }

    private val recorderHelper by lazy {
        RecorderHelper()
    }

    /**
     * Each non-null message goes at the end with isEnd false, then the list scrolls down.
     */
    private val messageObserver = Observer<IMMessage<*>> { message ->
        message?.let { msg ->
            adapter.addData(msg)
            adapter.onMessagesAdded(Collections.singletonList(msg), isEnd = false, scrollToLocation = true)
            scrollToBottom()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A chat screen's toolbar actions send through its view model: the list is that one's.
        if (requireActivity() is BaseChatActivity<*>) viewModel = ViewModelProvider(requireActivity())[viewModel.javaClass]
    }

    override fun observeLiveData() {
        viewModel.historyMessages().observe(this, Observer<List<IMMessage<*>>?> { data ->
            refreshLayout.finishRefresh(true)
            // Measured before inserting, so it is true only while the adapter is still empty, that
            // is, for the first page.
            val isFirstLoad = adapter.messageCount() == 0
            data?.let {
                // Index 0 places older pages above the messages already shown.
                adapter.addData(0, data)
                adapter.onMessagesAdded(data, isFirstLoad, scrollToLocation = true)
            }

            // Only the first page gets this extra scroll to the newest message.
            if (isFirstLoad) {
                scrollToBottom()
            }
        })
        // observeForever ignores lifecycle, so onDestroy must remove messageObserver or the view
        // model keeps this fragment reachable.
        viewModel.newMessage().observeForever(messageObserver)
    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
    }

    override fun requestLayoutId(): Int = R.layout.base_chat_detail

    override fun setViewData(savedInstanceState: Bundle?) {

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Older messages arrive back through historyMessages, which also ends the refresh.
                viewModel.loadMoreMessages()
            }
        })

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)


        messageRv.layoutManager = layoutManager
        messageRv.adapter = adapter

        // Returning false lets the list keep handling its own scrolling; ACTION_UP is only logged.
        messageRv.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                LogUtil.e("messageRv ACTION_UP")
            }
            false
        }
        // Required for onEvent to receive EventInvite; undone in onDestroy.
        registEventBus(this)


        viewModel.initConversation()
        viewModel.loadMessages()
    }


    @Subscribe
    fun onEvent(event: EventInvite) {
        // 0 means accepted; any other type falls to declined.
        if (event.type == 0) {
            onInviteAccepted()
        } else {
            onInviteDeclined()
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    open fun onInviteAccepted() {

    }

    open fun onInviteDeclined() {

    }


    override fun onPause() {
        PlayEngine.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detaches the forever observer before releasing the view model it belongs to.
        viewModel.newMessage().removeObserver(messageObserver)
        viewModel.release()
        unregisterEventBus(this)
        PlayEngine.release()
        super.onDestroy()
    }

    private fun scrollToBottom() {
        messageRv?.let {
            // Posted so the scroll runs after pending adapter changes are laid out.
            it.post {
                // Clamped so an empty list targets 0, not -1; with 5 items the target is 4.
                val pos = Math.max(0, adapter.itemCount - 1)
                messageRv.smoothScrollToPosition(pos)
            }
        }
    }


    override fun startRecord() {
        // If no activity existed at first access the helper is null and nothing is requested.
        permissionHelper?.apply {
            request(
                setOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                object : PermissionCallback() {
                    override fun onGranted() {
                    }
                }
            )
        }
    }

    override fun showCancelState() {
        val recordView = voiceRecordView
        recordView.visibility = View.VISIBLE
        recordView.showCancel()
    }

    override fun showRecordingState() {
        val recordView = voiceRecordView
        recordView.visibility = View.VISIBLE
        recordView.showRecording()
    }

    override fun stopRecord(sendAudio: Boolean) {

        // Makes repeated stop calls harmless.
        if (!recorderHelper.isRecording()) return
        val recordView = voiceRecordView
        // The overlay is reset and recording stopped before the send check, so a cancel also
        // clears the view.
        recordView.reset()
        recordView.visibility = View.GONE
        recorderHelper.stop()
        if (!sendAudio) return
        // Durations under 1 show the too-short toast and send nothing: 0 is dropped, 1 is sent.
        if (recorderHelper.getDuration() < 1) {
            ToastUtil.show(context, getString(R.string.chat_audio_too_short))
            return
        }
        viewModel.sendAudio(recorderHelper.getFilePath(), recorderHelper.getDuration())
    }

    private val permissionHelper by lazy {
        activity?.let { PermissionHelper(it) }
    }

    override fun onMessageLongClick(clickView: View, viewHolder: MsgViewHolderBase<*>, item: IMMessage<*>): Boolean {


            // Anchored to the long-pressed view; without a context no menu shows, yet the press is
            // still consumed.
            val popMenuSupport = context?.let {
                PopMenuSupport(context = it, clickView)
            }
            popMenuSupport?.apply {
                inflateMenu(R.menu.chat_menu_message)
                // Copy is enabled only for text-element messages.
                setItemEnable(
                    itemId = R.id.copyMenu,
                    isEnable = item.msgType == TIMElemType.Text
                )

                setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                        when (menuItem.itemId) {
                            R.id.copyMenu -> {
                                if (item is TextMessage) {
                                    ClipboardUtil.copy(this@BaseChatFragment.context, item.getText())
                                }
                            }
                            R.id.deleteMenu -> {
                                // The row is removed only when item.remove() reports success.
                                if (item.remove()) {
                                    adapter.removeMessage(item, true)
                                }
                            }
                        }
                        // Every menu click is reported as handled.
                        return true
                    }
                })
                show(0, 0)
            }


        return true
    }


    override fun onResend(resendMessage: IMMessage<*>) {
        // Called by the adapter through ViewHolderEventListener; the view model does the resend.
        viewModel.resendMessage(resendMessage)
    }

    protected abstract fun buildOperateActions(): List<OperateAction>


    private val pattern2: Pattern by lazy {
        // Matches a trailing @-token of one or more non-whitespace characters followed by a single
        // whitespace at end of input.
        Pattern.compile("(@[^\\s]{1,}\\s)$")
    }

    private fun handleView(view: View) {

    }


}

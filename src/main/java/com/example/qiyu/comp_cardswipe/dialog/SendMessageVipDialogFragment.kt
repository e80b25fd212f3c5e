/*
 * Shows a cancelable, bottom-anchored dialog that hosts a one-to-one chat with another user. It
 * reads the avatar, uid and username from its arguments, fills the header from them, and places a
 * chat fragment for that uid in the content frame through the child fragment manager.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.os.Bundle
import android.view.WindowManager
import com.example.qiyu.comp_cardswipe.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.module.chat.chatfragment.PrivateChatFragment
import com.tencent.imsdk.TIMConversationType
import kotlinx.android.synthetic.main.layout_sendvipmessage.*

class SendMessageVipDialogFragment : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)

    }

    override fun getViewLayoutId(): Int {
        return R.layout.layout_sendvipmessage
    }

    override fun init() {
        // In pan mode the window shifts to keep the focused input visible instead of being resized
        // when the keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val avatar = arguments?.getString("avatar")
        ImageLoader.with(context).load(avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(headimg)
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // A chat fragment is built on every call, but it is added only when the frame is empty.
        val chatfragment = PrivateChatFragment()

        val bundler = Bundle()
        // The chat targets a C2C conversation whose peer is the uid argument; a missing uid leaves
        // the peer null.
        bundler.putSerializable("conv_type", TIMConversationType.C2C)
        bundler.putString("conv_peer", arguments?.getString("uid"))
        anchor_name.setText(arguments?.getString("username"))
        chatfragment.arguments = bundler
        // A dialog rebuilt after a configuration change keeps the chat that the manager restored.
        if (fragmentManager.findFragmentById(R.id.content_frame) == null) {
            fragmentTransaction.add(R.id.content_frame, chatfragment)
            fragmentTransaction.show(chatfragment)
        }
        fragmentTransaction.commit()
        img_close.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * A bottom-anchored dialog, stretched to fill the screen, that hosts a DynamicCommentFragment for
 * an author id and a comment type. newInstance stores both in the arguments, and init reads them
 * back, defaulting to "0" and "1", before adding the fragment to fmRoot. The fragment's dismiss
 * request closes the dialog, and its (isBaidu, count) result is passed on to the callback set on
 * this dialog. Tapping rlRoot also dismisses it.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.ViewGroup

import com.quararen.moment.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.emoji.EmotionAdapter

import kotlinx.android.synthetic.main.dialog_comment.*

class DynamicCommentDialog : BaseDialogFragment() {

    private var authId = "0"
    private var commentType = "1"
    companion object {
        fun newInstance(authid: String, type: String): DynamicCommentDialog {
            val dialog = DynamicCommentDialog()
            val bundle = Bundle()
            bundle.putString("authid", authid)
            bundle.putString("type", type)
            dialog.arguments = bundle
            return dialog
        }
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
        setAnimationStyle(R.style.anim_chat_link_pup)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Sets the window to match the parent in both directions; dialog may be null here, so
            // the check comes first.
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private var callback: ((isBaidu: Int, count: Int)->Unit)? = null

    fun getCallback(): ((isBaidu: Int, count: Int)->Unit)? {
        return callback
    }

    fun setCallback(back: ((isBaidu: Int, count: Int)->Unit)?) {
        callback = back
    }

    override fun getViewLayoutId() = R.layout.dialog_comment

    override fun init() {
        arguments?.let {
            authId = it.getString("authid", "0")
            commentType = it.getString("type", "1")
        }
        val f = DynamicCommentFragment.newInstance(authId, commentType)
        f.setDismissCallback {
            dismiss()
        }
        f.setCallback { isBaidu, count ->
            getCallback()?.invoke(isBaidu, count)
        }
        // commitAllowingStateLoss lets the fragment be added even after the host's state has been
        // saved, though that addition can then be lost on restore.
        childFragmentManager.beginTransaction()
            .addToBackStack("")
            .add(R.id.fmRoot, f, "dynamicCommentFragment")
            .show(f)
                .commitAllowingStateLoss()
        rlRoot.setOnClickListener {
            dismiss()
        }

    }

    override fun onDestroyView() {
        // Resets the static EmotionAdapter.inComment flag whenever this dialog's view is
        // destroyed.
        EmotionAdapter.inComment = false
        super.onDestroyView()
    }


}

/*
 * Builds a centred tip from Bundle arguments, so its content survives the fragment being
 * recreated. newInstance or TipBuild write the title, content, cancel flag and confirm text, and
 * init reads them back into the layout. showProhibitGoing is the ready-made tip shown when a room
 * refuses the user, with only a confirm button. Confirm answers positive and cancel answers
 * negative, each with a fresh Any.
 */
package com.galmeto.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A tip with a title, a text, a confirm button and an optional cancel button. Confirm and cancel
 * reach the default listener and close the dialog.
 */
class CommonTipDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        // A dialog made without arguments shows no title, no content, the layout's confirm text
        // and a cancel button.
        val args = arguments ?: Bundle()
        val title = requireView().findViewById<TextView>(R.id.tvTipTitle)
        title.text = args.getString(KEY_TITLE)
        // An empty or missing title hides the title row instead of leaving a blank gap.
        title.visibility = if (title.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTipContent).text = args.getString(KEY_CONTENT)
        val sure = requireView().findViewById<TextView>(R.id.tvTipSure)
        // A null confirm text keeps the one in the layout.
        args.getString(KEY_SURE_TEXT)?.let { sure.text = it }
        sure.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, Any())
            dismiss()
        }
        val cancel = requireView().findViewById<TextView>(R.id.tvTipCancel)
        // The cancel button shows unless the flag was stored false; a missing flag counts as true.
        cancel.visibility = if (args.getBoolean(KEY_NEED_CANCEL, true)) View.VISIBLE else View.GONE
        cancel.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }
    }

    class TipBuild {
        private var title: String? = null
        private var content: String? = null
        /**
         * Cancel shows unless turned off, which matches init's default.
         */
        private var needCancel = true

        fun setTittle(title: String?): TipBuild {
            this.title = title
            return this
        }

        fun setContent(content: String?): TipBuild {
            this.content = content
            return this
        }

        fun isNeedCancelBtn(need: Boolean): TipBuild {
            needCancel = need
            return this
        }

        /**
         * TipBuild never sets a confirm text, so built tips keep the layout's confirm label.
         */
        fun build(): CommonTipDialog = newInstance(title, content, needCancel, null)
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_NEED_CANCEL = "needCancel"
        private const val KEY_SURE_TEXT = "sureText"

        @JvmStatic
        fun newInstance(title: String?, content: String?, needCancel: Boolean, sureText: String?): CommonTipDialog {
            val dialog = CommonTipDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_CONTENT, content)
                putBoolean(KEY_NEED_CANCEL, needCancel)
                putString(KEY_SURE_TEXT, sureText)
            }
            return dialog
        }

        /** Tells the user, in [manager], that a room does not let them in. */
        fun showProhibitGoing(context: Context, manager: FragmentManager?) = TipBuild()
            .setTittle(context.getString(R.string.dailog_prohibit_goin))
            .setContent(context.getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build().show(manager)
    }
}

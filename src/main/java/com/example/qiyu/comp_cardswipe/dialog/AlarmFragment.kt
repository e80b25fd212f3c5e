/*
 * Shows a text message in a dialog with a cancel and a confirm button. The caller sets `content`
 * and `clickItem` before showing it. `onActivityCreated` then fills the inflated view through
 * `bindViews`. Cancel reports 1 and confirm reports 2, and each closes the dialog.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.example.qiyu.comp_cardswipe.R

class AlarmFragment : DialogFragment() {
    var content: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.alarm_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindViews()
    }

    fun bindViews() {
        // The text is read only here, so calling `updateContent` after the view is bound leaves
        // the shown text unchanged.
        view!!.findViewById<TextView>(R.id.tv_alarmcontent).text = content
        view!!.findViewById<TextView>(R.id.tv_timeout_cancel).setOnClickListener() {
            clickItem.onItemSelected(1)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_timeout_sure).setOnClickListener() {
            clickItem.onItemSelected(2)
            dismiss()
        }
    }
    /**
     * This must be assigned before either button is tapped, or reading it throws an
     * `UninitializedPropertyAccessException`.
     */
    lateinit var clickItem: ClickItem
    interface ClickItem {
        fun onItemSelected(position: Int)
    }

    fun updateContent(content: String) {
        this.content = content
    }
}

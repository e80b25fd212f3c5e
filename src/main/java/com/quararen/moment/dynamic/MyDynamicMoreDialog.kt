package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.moment.R

/** The "more" menu of a moment: delete it (through the delete callback) or cancel. */
class MyDynamicMoreDialog : BaseDialogFragment() {
    private var deleteCallback: (() -> Unit)? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    fun setDeleteCallback(callback: () -> Unit) {
        deleteCallback = callback
    }

    override fun getViewLayoutId() = R.layout.dialog_my_dynamic_more

    override fun init() {
        requireView().findViewById<View>(R.id.tvDelete).setOnClickListener {
            deleteCallback?.invoke()
            dismiss()
        }
        requireView().findViewById<View>(R.id.tvMoreCancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(moment: MomentModel) = MyDynamicMoreDialog().apply {
            arguments = Bundle().apply { putParcelable("momentModel", moment) }
        }
    }
}

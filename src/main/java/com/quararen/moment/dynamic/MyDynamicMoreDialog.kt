/*
 * Shows a bottom sheet of actions for one moment, which newInstance stores in the arguments. init
 * reads that moment and shows either delete or report, depending on whether the signed-in user
 * owns it. Every action dismisses the sheet. The delete itself is left to the callback the caller
 * sets.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.quararen.moment.R

/** The "more" menu of a moment: delete an own one (through the delete callback), report another's, or cancel. */
class MyDynamicMoreDialog : BaseDialogFragment() {
    /**
     * Held only in a field, not in the arguments, so it must be set on the instance before it is
     * shown.
     */
    private var deleteCallback: (() -> Unit)? = null

    /**
     * Opens at the bottom of the screen, and a tap outside or back closes it.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    fun setDeleteCallback(callback: () -> Unit) {
        deleteCallback = callback
    }

    override fun getViewLayoutId() = R.layout.dialog_my_dynamic_more

    override fun init() {
        // Throws when the sheet was created without newInstance, since the argument is required.
        val moment = requireArguments().getParcelable<MomentModel>("momentModel")!!
        // The user's own moments can be deleted, other users' reported.
        val own = moment.uid == UserInfoManager.getUserId().toString()
        requireView().findViewById<View>(R.id.tvDelete).visibility = if (own) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.tvReport).visibility = if (own) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.tvReport).setOnClickListener {
            // The report dialog goes on the same manager that holds this sheet, and then this
            // sheet closes.
            DialogDynamicReport.newInstance(moment).show(parentFragmentManager)
            dismiss()
        }
        requireView().findViewById<View>(R.id.tvDelete).setOnClickListener {
            // With no callback set, the sheet just closes.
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

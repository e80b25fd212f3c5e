/*
 * Offers a bottom sheet with three actions on another user: close, block, or report. Block closes
 * this sheet, opens `BlockDialogFragment` and passes its positive and negative results on to this
 * sheet's own default listener. Report opens a list of reasons, and the chosen reason goes to
 * `FindFragmentViewModel.reportUser` together with the current user's id and `targetId`. So
 * `targetId` must be set before a report is made.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.example.a11699.comp_social_fragment.dialog.BlockDialogFragment
import com.example.qiyu.comp_cardswipe.R
import com.example.qiyu.comp_cardswipe.viewmodel.FindFragmentViewModel
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager

class BottomDialogFragment : BaseDialogFragment() {
    var targetId:String = ""
    var selectedIndex:Int = 0
    var reportType:String = "0"
    /**
     * This is filled by `showReasonDialog` and is not cleared there, so entries pile up across
     * calls on the same instance.
     */
    var reasons= java.util.ArrayList<String>()

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.item_bottomdialog
    }

    override fun init() {
        view!!.findViewById<TextView>(R.id.tv_dismiss).setOnClickListener() {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_block).setOnClickListener() {
            dismiss()

            val blockDialogFragment = BlockDialogFragment();
            // Each result is passed on with this sheet, not the block dialog, as the dialog
            // argument, so the listener sees which sheet the action came from.
            blockDialogFragment.setDefaultListener(object :BaseDialogListener{
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    super.onDialogPositiveClick(dialog, any)
                    mDefaultListener?.onDialogPositiveClick(this@BottomDialogFragment,any)

                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    super.onDialogNegativeClick(dialog, any)
                    mDefaultListener?.onDialogNegativeClick(this@BottomDialogFragment,any)
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    super.onDismiss(dialog, any)
                }
            })
            // The block dialog is shown through the parent's manager, since this sheet was
            // dismissed just above.
            blockDialogFragment.show(parentFragmentManager,"blockDialogFragment")

        }
        view!!.findViewById<TextView>(R.id.tv_report).setOnClickListener() {
            // The reason list is shown before this sheet is dismissed, and it is also shown
            // through the parent's manager.
            showReasonDialog()
            dismiss()
        }
    }

    private fun showReasonDialog() {
        reasons.add("不喜欢这个")
        reasons.add("色情违规")
        reasons.add("政治敏感")
        reasons.add("诈骗垃圾信息")

       val dialog= ItemListDialog.newInstance(reasons)
        // The ViewModel is scoped to this sheet. The listener below keeps a reference to it and
        // uses it after the sheet has closed.
        val cardViewModel = ViewModelProviders.of(this).get(FindFragmentViewModel::class.java)

        dialog.show(parentFragmentManager)
        dialog.setDefaultListener(object :BaseDialogListener{
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // The payload is cast to `String`, which assumes `ItemListDialog` passes the
                // chosen reason text. Any other type throws a `ClassCastException`.
                cardViewModel.reportUser(UserInfoManager.getUserId(),targetId,any as String)
            }

            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {

            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {

            }
        })
    }
}

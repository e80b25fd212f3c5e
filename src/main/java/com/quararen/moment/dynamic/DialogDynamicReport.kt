/*
 * Dialog for reporting one moment. newInstance stores the moment in the arguments and init reads
 * it back. Each of the four report labels sends its own displayed text as the reason to
 * DynamicVm.report and then closes the dialog. Cancel closes it without reporting.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_dynamic_report.*

class DialogDynamicReport : BaseDialogFragment() {


    private lateinit var vm: DynamicVm
    private lateinit var momentModel :MomentModel

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory gets the application and this dialog's arguments. activity!! requires the
        // dialog to be attached.
        vm = ViewModelProviders.of(this, ViewModelFactory(activity!!.application, arguments)).get(
            DynamicVm::class.java)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_dynamic_report
    }

    override fun init() {
        arguments?.apply {
            // The !! throws if the bundle has no moment. If arguments is null, momentModel stays
            // unset and any report click then throws.
            momentModel = getParcelable("momentModel")!!
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        // One handler is shared by all four options, so the reason is whatever text the tapped
        // label shows.
        val click : (TextView) -> Unit = {
            vm.report(momentModel, it.text.toString())
            dismiss()
        }
        tvReport1.setOnClickListener {
            click.invoke(tvReport1)
        }
        tvReport2.setOnClickListener {
            click.invoke(tvReport2)
        }

        tvReport3.setOnClickListener {
            click.invoke(tvReport3)
        }
        tvReport4.setOnClickListener {
            click.invoke(tvReport4)
        }
    }

    companion object{
        fun newInstance(momentModel: MomentModel
        ) : DialogDynamicReport =
            DialogDynamicReport().also {
                val bundle = Bundle()
                // The key must match the one read in init.
                bundle.putParcelable("momentModel", momentModel)
                it.arguments = bundle
            }
    }


}

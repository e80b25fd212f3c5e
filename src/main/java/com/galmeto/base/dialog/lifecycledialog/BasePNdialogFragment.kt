/*
 * Adds a second, typed listener slot. Its setDefaultListener overload fills mPNListener and leaves
 * mDefaultListener untouched. On dismissal the base listener hears first, then the typed one.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * A dialog whose positive answer carries a value of type [T].
 */
abstract class BasePNdialogFragment<T> : BaseDialogFragment() {

    protected var mPNListener: BasePNdialogListener<T>? = null

    fun setDefaultListener(listener: BasePNdialogListener<T>): BasePNdialogFragment<T> {
        mPNListener = listener
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mPNListener?.onDismiss(this, Any())
    }

    interface BasePNdialogListener<T> {
        /**
         * Has no default body, so every typed listener must handle the positive answer.
         */
        fun onDialogPositiveClick(dialog: DialogFragment, any: T)
        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }
}

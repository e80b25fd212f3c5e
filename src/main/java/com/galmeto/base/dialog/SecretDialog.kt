/*
 * Reads the password field only when confirm is tapped, passes the text to both listener slots,
 * then closes; cancel only closes. ask wires its listener through BasePNdialogFragment's
 * setDefaultListener, which fills mPNListener, and then shows the dialog. onPassword therefore
 * runs once per confirm and never on cancel or back.
 */
package com.galmeto.base.dialog

import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** Asks for a secret room's password; confirm hands the typed password to the listeners and closes. */
class SecretDialog : BasePNdialogFragment<Any>() {
    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_secret

    override fun init() {
        requireView().findViewById<android.view.View>(R.id.tvSecretSure).setOnClickListener {
            val pwd = requireView().findViewById<EditText>(R.id.etSecretPwd).text.toString()
            // The typed text goes out as it is, so an empty field gives an empty password.
            mPNListener?.onDialogPositiveClick(this, pwd)
            mDefaultListener?.onDialogPositiveClick(this, pwd)
            dismiss()
        }
        requireView().findViewById<android.view.View>(R.id.tvSecretCancel).setOnClickListener { dismiss() }
    }

    companion object {
        /** Asks in [manager] for a secret room's password and hands what is typed to [onPassword]. */
        fun ask(manager: FragmentManager?, onPassword: (String) -> Unit) = SecretDialog().apply {
            setDefaultListener(object : BasePNdialogListener<Any> {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // Only String values are passed on; any other value type is ignored.
                    if (any is String) onPassword(any)
                }
            })
        }.show(manager)
    }
}

/*
 * A centered dialog that cannot be cancelled and that binds a phone number to the account through
 * PhoneBindViewModel. Typing a number enables the send-code button at exactly 11 characters.
 * Tapping that button checks the format and calls sendSms, and a later emission on
 * showTimeCountLiveData reveals the code field and starts the countdown. Typing a code enables
 * btn_login, whose click calls bindPhone. A true value from bindPhoneLivedata closes the dialog,
 * shows a toast and posts a MessageEvent over EventBus. The text watchers refresh phoneNum and
 * codeNum, and the click handler reads them.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.comvm.PhoneBindViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import org.greenrobot.eventbus.EventBus

class PhoneBindDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Built with 60 * 1000 = 60000. onTick divides the time it receives by 1000, so 60000 shows as
     * 60s.
     */
    private var timeCountUtil: TimeCountUtil = TimeCountUtil(60 * 1000)
    /**
     * Set only by checkEditText after each edit of etUserId. Because it is lateinit, it must be
     * set before checkCodeEditText or onClick read it.
     */
    private lateinit var phoneNum: String
    /**
     * Set only by checkCodeEditText after each edit of etCode, and sent together with phoneNum by
     * the btn_login click.
     */
    private lateinit var codeNum: String
    private lateinit var bindVm: PhoneBindViewModel

    /**
     * In the handlers shown, the paths that call dismiss are the iv_cancel click and a true bind
     * result.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_phone_bind
    }

    /**
     * Builds the view model through a factory that is given the application and this fragment's
     * arguments. It then observes both LiveData objects with the fragment as lifecycle owner.
     */
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        bindVm =
            ViewModelProviders.of(
                this,
                ViewModelFactory(requireActivity().application, arguments)
            )
                .get(
                    PhoneBindViewModel::class.java
                )
        // Any emitted value does the same work: it shows the code input row, hides btn_code and
        // starts the countdown, whose ticks then drive tv_time_count.
        bindVm.showTimeCountLiveData.observe(this, Observer {
            requireView().findViewById<RelativeLayout>(R.id.rl_code_edit).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_code).visibility = View.GONE
            timeCountUtil.start()
        })

        // Only a true value acts; false leaves the dialog open with what the user entered.
        bindVm.bindPhoneLivedata.observe(this, Observer {
            if (it) {
                dismiss()
                // activity?.let yields null while the fragment is detached, so the toast is built
                // and shown only when an activity is attached.
                activity?.let { Toast.makeText(it, R.string.bind_phone_success, Toast.LENGTH_SHORT) }
                    ?.show()
                EventBus.getDefault().post(MessageEvent("BIND_SUCCESS_REFRESH_WEB"))
            }
        })

    }


    /**
     * Adds the countdown to this fragment's lifecycle before anything can start it. It disables
     * btn_code until checkEditText enables it, then wires both text watchers, the five click
     * targets and the countdown callbacks.
     */
    override fun init() {

        lifecycle.addObserver(timeCountUtil)
        requireView().findViewById<Button>(R.id.btn_code).isEnabled = false

        requireView().findViewById<EditText>(R.id.etUserId)
            .addTextChangedListener(mTextWatcher)
        requireView().findViewById<EditText>(R.id.etCode)
            .addTextChangedListener(codeTextWatcher)

        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_code).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time_count).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivAccountDel).setOnClickListener(this)

        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            // For example, a time of 42500 gives 42500 / 1000 = 42 and shows 42s. Each tick also
            // keeps tv_time_count disabled, btn_code hidden and btn_login visible.
            override fun onTick(time: Long) {
                requireView().findViewById<TextView>(R.id.tv_time_count).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_time_count).text =
                    (time / 1000).toString() + "s"
                requireView().findViewById<Button>(R.id.btn_code).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_login).visibility = View.VISIBLE
            }

            // Re-enables tv_time_count, so clicking it resends through the same branch as
            // btn_code.
            override fun onFinish() {
                // The view may already be gone when the countdown ends
                view?.findViewById<TextView>(R.id.tv_time_count)?.also {
                    it.text = "重新发送"
                    it.isEnabled = true
                }
            }
        })
    }

    /**
     * Only afterTextChanged does work, so the phone state is recomputed once per edit, including
     * the clear done by ivAccountDel.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            checkEditText()
        }
    }

    /**
     * Only afterTextChanged does work, recomputing the confirm button after each edit of the code.
     */
    private val codeTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            checkCodeEditText()
        }
    }

    /**
     * Enables btn_login only when both fields are non-empty, for example a 4-digit code and any
     * phone text. It reads the enabled flag back to choose white or grey text.
     */
    private fun checkCodeEditText() {
        codeNum =
            requireView().findViewById<EditText>(R.id.etCode).text.toString()
        requireView().findViewById<Button>(R.id.btn_login).isEnabled =
            codeNum.isNotEmpty() && phoneNum.isNotEmpty()
        requireView().findViewById<Button>(R.id.btn_login).setTextColor(
            if (requireView().findViewById<Button>(R.id.btn_login).isEnabled)
                resources.getColor(R.color.white)
            else
                resources.getColor(R.color.color_bfbfbf)
        )
    }


    /**
     * btn_code is enabled at exactly 11 characters, so 10 or 12 leave it disabled; the format
     * itself is checked later in onClick. The clear icon shows for any non-empty text.
     */
    private fun checkEditText() {
        phoneNum = requireView().findViewById<EditText>(R.id.etUserId).text.toString()
        requireView().findViewById<Button>(R.id.btn_code).isEnabled = phoneNum.length == 11

        requireView().findViewById<Button>(R.id.btn_code).setTextColor(
            if (requireView().findViewById<Button>(R.id.btn_code).isEnabled)
                resources.getColor(R.color.white)
            else
                resources.getColor(R.color.color_bfbfbf)
        )

        if (phoneNum.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivAccountDel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivAccountDel).visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_cancel -> {
                dismiss()
            }
            // The first send and the resend label share one format check. If the check fails, a
            // toast is shown and no request is made.
            R.id.tv_time_count, R.id.btn_code -> {
                if (!VerificationUtils.machPhoneNum(phoneNum)) {
                    "手机号码格式不正确".asToast()
                    return
                } else {
                    bindVm.sendSms(phoneNum, "4")
                }
            }
            R.id.btn_login -> {
                bindVm.bindPhone(phoneNum, codeNum)
            }
            // Clearing the field triggers mTextWatcher, which hides this icon and disables
            // btn_code again.
            R.id.ivAccountDel -> {
                requireView().findViewById<EditText>(R.id.etUserId).text.clear()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

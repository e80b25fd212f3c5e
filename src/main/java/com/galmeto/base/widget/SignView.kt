/*
 * A text view that counts down SIGN_SECONDS once a second. It then stores today's date under a
 * per-user key in the "sign" preferences and calls signOver. refresh restarts the countdown from
 * the full time unless that key already holds today's date, and stopTimer halts it by removing the
 * pending tick. A tap only asks the callback to open the sign-in page.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.SpUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The live tab's sign-in entry: a tap opens the sign-in page; [refresh] starts the day's sign-in
 * countdown, and when it runs out the user's sign-in is over for that day (kept, so it stays over).
 */
class SignView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var callBack: CallBackSign? = null
    /**
     * Counts down from SIGN_SECONDS and is reset by each refresh.
     */
    private var secondsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            // Decrements first: the first tick, one second after refresh, shows 59s with the
            // default 60.
            secondsLeft--
            if (secondsLeft > 0) {
                text = "签到 ${secondsLeft}s"
                // Reschedules itself on the view, so removeCallbacks in stopTimer ends the chain.
                postDelayed(this, 1000)
            } else {
                text = "签到"
                // Storing today's date makes refresh skip the countdown until the formatted date
                // changes the next day.
                SpUtil.getInstance("sign").putString(overKey(), today())
                callBack?.signOver()
            }
        }
    }

    init {
        text = "签到"
        setOnClickListener { callBack?.openSignWeb() }
    }

    fun setOnCallback(callBack: CallBackSign) {
        this.callBack = callBack
    }

    fun refresh() {
        // Clears any pending tick so two chains never count at once.
        stopTimer()
        // Compares date strings; a key never saved returns the default, which is not a date.
        if (SpUtil.getInstance("sign").getString(overKey(), "") == today()) {
            text = "签到"
            return
        }
        secondsLeft = SIGN_SECONDS
        text = "签到 ${secondsLeft}s"
        postDelayed(tick, 1000)
    }

    fun stopTimer() {
        removeCallbacks(tick)
    }

    /**
     * Keyed by user id, so each account on the device has its own finished day.
     */
    private fun overKey() = "overDay${UserInfoManager.getUserId()}"

    /**
     * Uses the device clock and time zone, so the day turns at local midnight.
     */
    private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())

    interface CallBackSign {
        fun openSignWeb()
        fun signOver()
    }

    companion object {
        /** How long the tab must stay open for the day's sign-in. */
        const val SIGN_SECONDS = 60
    }
}

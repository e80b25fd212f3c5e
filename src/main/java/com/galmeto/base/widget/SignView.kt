package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The live tab's sign-in entry: a tap opens the sign-in page; [refresh] starts the day's sign-in
 * countdown, and when it runs out the sign-in is over.
 */
class SignView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var callBack: CallBackSign? = null
    private var secondsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            secondsLeft--
            if (secondsLeft > 0) {
                text = "签到 ${secondsLeft}s"
                postDelayed(this, 1000)
            } else {
                text = "签到"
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
        stopTimer()
        secondsLeft = SIGN_SECONDS
        text = "签到 ${secondsLeft}s"
        postDelayed(tick, 1000)
    }

    fun stopTimer() {
        removeCallbacks(tick)
    }

    interface CallBackSign {
        fun openSignWeb()
        fun signOver()
    }

    companion object {
        /** How long the tab must stay open for the day's sign-in. */
        const val SIGN_SECONDS = 60
    }
}

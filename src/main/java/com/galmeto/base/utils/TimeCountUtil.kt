/*
 * Wraps a CountDownTimer that passes each one-second tick and the finish to one listener. start
 * replaces any running timer, and cancel stops it, also on ON_DESTROY once the instance is added
 * as a lifecycle observer.
 */
package com.galmeto.base.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** A once-a-second countdown of [millisInFuture] ms that stops when its lifecycle owner is destroyed. */
class TimeCountUtil(private val millisInFuture: Int) : LifecycleObserver {
    private var listener: TimeCountUtilListener? = null
    private var timer: CountDownTimer? = null

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    fun start() {
        // Cancelling first keeps a restart from leaving two timers calling the listener.
        timer?.cancel()
        timer = object : CountDownTimer(millisInFuture.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The first tick comes at once with about millisInFuture left, then about once a
                // second.
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                listener?.onFinish()
            }
        }.start()
    }

    /**
     * Runs on destroy only if the instance was added with lifecycle.addObserver; the listener
     * stays set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        timer?.cancel()
    }

    interface TimeCountUtilListener {
        fun onTick(time: Long)
        fun onFinish()
    }
}

package com.quararen.moment.dynamic

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.hapi.player.video.list.ListEngineManager
import com.quararen.frame.mvvm.architecture.BaseViewModel

class DynamicPageVm(application: Application) : BaseViewModel(application, null) {

    // 当前选中的顶层页面
    private var currentPage = 0

    /**
     * Any page switch pauses a playing player first; then pageLiveData is true only for page 2,
     * the short-video page, which starts its own player.
     */
    fun setCurrentPage(cp: Int) {
        currentPage = cp
        if (ListEngineManager.currentPlayer()?.isPlaying() == true) {
            ListEngineManager.currentPlayer()?.pause()
        }
        pageLiveData.value = cp == 2
        changeIndicationColor.value = cp
    }

    fun getCurrentPage() = currentPage

    /**
     * Created on first access, which setCurrentPage and onVisibilityChanged both trigger.
     */
    val pageLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val changeIndicationColor: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Only a paused player is resumed, so one that was never started stays idle.
            if (ListEngineManager.currentPlayer()?.isPaused() == true) {
                ListEngineManager.currentPlayer()?.resume()
            }
            // On becoming visible, true is posted only for page 2.
            if (currentPage == 2) {
                pageLiveData.value = true
            }
        } else {
            if (ListEngineManager.currentPlayer()?.isPlaying() == true) {
                ListEngineManager.currentPlayer()?.pause()
            }

            // false is posted only when the value is true, so observers get no repeated false.
            if (pageLiveData.value == true) {
                pageLiveData.value = false
            }
        }
    }
}

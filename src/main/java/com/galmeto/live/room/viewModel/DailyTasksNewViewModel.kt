/*
 * Loads the user's task list when the view model is made and again on demand, and claims rewards.
 * Results go to two LiveData. A failure shows its message as a toast and posts nothing.
 */
package com.galmeto.live.room.viewModel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The task centre's data: loaded when the view model is made, and a task's reward claimed. */
class DailyTasksNewViewModel(application: Application) : BaseViewModel(application) {
    private val dailyTask = MutableLiveData<DailyTask>()
    private val taskReward = MutableLiveData<DailyTask.Task?>()

    init {
        // The first load asks for a full redraw, not just the head.
        loadTasks(false)
    }

    fun dailyTaskLiveData(): LiveData<DailyTask> = dailyTask

    fun taskRewardLiveData(): LiveData<DailyTask.Task?> = taskReward

    /** [onlyHead]: only the level card is to be redrawn. */
    @SuppressLint("CheckResult")
    fun loadTasks(onlyHead: Boolean) {
        // isOnlyRefreshHead is written into the loaded object before it is posted, so observers
        // read the flag from the value itself.
        getRepo(UserReposity::class.java).getDailyTask(UserInfoManager.getUserId())
            .subscribe({ dailyTask.value = it.apply { isOnlyRefreshHead = onlyHead } }, { it.message?.asToast(getApplication()) })
    }

    @SuppressLint("CheckResult")
    fun getTaskReward(task: DailyTask.Task) {
        // The value posted is the repository's answer, not the task passed in.
        getRepo(UserReposity::class.java).getTaskReward(UserInfoManager.getUserId(), task.id)
            .subscribe({ taskReward.value = it }, { it.message?.asToast(getApplication()) })
    }
}

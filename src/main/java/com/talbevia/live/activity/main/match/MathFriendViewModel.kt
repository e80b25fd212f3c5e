/*
 * Holds one LiveData of LiveModel lists that the match screen's parts can share. It loads nothing
 * itself; whoever holds the view model writes and reads it.
 */
package com.talbevia.live.activity.main.match

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.LiveModel

class MathFriendViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access, then shared by every reader and writer.
     */
    val bottomLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }


}

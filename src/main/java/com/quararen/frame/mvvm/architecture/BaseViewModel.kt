/*
 * A base for view models: it keeps the arguments bundle, a loading flag, and access to the shared
 * repositories.
 */
package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class BaseViewModel(application: Application, val arguments: Bundle?) : AndroidViewModel(application) {
    constructor(application: Application) : this(application, null)

    /** True while a request made withShowLoading(this) runs; the screen shows its loading dialog. */
    val showLoadingLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Every model gets the same instance of a given repository class from ReposityManager.
     */
    fun <T> getRepo(cls: Class<T>): T = ReposityManager.getInstance().getReposity(cls)
}

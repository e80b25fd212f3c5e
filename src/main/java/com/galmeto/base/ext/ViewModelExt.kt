/*
 * Helpers for view models: the application as a Context, a toast of a string, and a loading flag
 * tied to an Observable. withShowLoading writes LiveData values directly, so subscribing and
 * finishing must happen on the main thread. doFinally also clears the flag on error and on
 * dispose.
 */
package com.galmeto.base.ext

import android.content.Context
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import io.reactivex.Observable

fun BaseViewModel.appContext(): Context = getApplication()

fun String.asToast(context: Context = AppCache.getContext()) = ToastUtil.show(context, this)

/** Shows the view model's loading state from subscribe until the request ends. */
fun <T> Observable<T>.withShowLoading(vm: BaseViewModel): Observable<T> =
    doOnSubscribe { vm.showLoadingLiveData.value = true }
        .doFinally { vm.showLoadingLiveData.value = false }

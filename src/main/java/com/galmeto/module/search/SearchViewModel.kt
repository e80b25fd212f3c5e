/*
 * Backs the search screen by loading a recommended-anchor list, running keyword searches and
 * sending follow requests. The recommended list is fetched once and then kept in memory. Results
 * leave by two routes. The recommended list and a medal event go out through LiveData. Search and
 * follow outcomes go to listener callbacks that the activity or fragment registers. Each request
 * is a repository Rx stream subscribed here. Errors are printed, and follow errors that carry a
 * message are also shown as a toast.
 */
package com.galmeto.module.search

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.search.SearchReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil

class SearchViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {


    /**
     * The LiveData is only created on the first read of searchRecommendedData, not when the
     * ViewModel is built.
     */
    private val searchRecommendedLazy = lazy { MutableLiveData<ArrayList<SearchModel>>() }
    val searchRecommendedData: MutableLiveData<ArrayList<SearchModel>>
        get() = searchRecommendedLazy.value

    /**
     * In-memory cache of the last recommended list. loadRecommendedAnchors only fetches while it
     * is empty, so once it is filled it is reused for the life of this ViewModel.
     */
    private var searchModels = ArrayList<SearchModel>()

    /**
     * Each listener stays until it is replaced, and setting null stops delivery. While a listener
     * is null, its matching results are dropped without notice.
     */
    private var searchResultListener: SearchResultListener? = null
    private var followResultListener: FollowResultListener? = null
    private var fragmentFollowResultListener: FragmentFollowResultListener? = null

    /**
     * Emits Unit each time a follow response reports the medal flag, so observers react to the
     * event rather than to a value.
     */
    private val showYaMedalsLazy = lazy { MutableLiveData<Unit>() }
    val showYaMedalsLiveData: MutableLiveData<Unit>
        get() = showYaMedalsLazy.value

    fun setSearchResultListener(listener: SearchResultListener?) {
        searchResultListener = listener
    }

    fun setFollowResultListener(listener: FollowResultListener?) {
        followResultListener = listener
    }

    fun setFragmentFollowResultListener(listener: FragmentFollowResultListener?) {
        fragmentFollowResultListener = listener
    }

    @SuppressLint("CheckResult")
    fun loadRecommendedAnchors() {
        if (searchModels.isEmpty()) {
            // The first variant is used only when both the channel check and the review flag are
            // true. Any other combination takes the standard recommendation call.
            if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {//是审核，且允许显示家族主播
                getRepo(SearchReposity::class.java)
                    .searchRwRecommendedAnchor(UserInfoManager.getUserId())
                    .subscribe({ anchors ->
                        searchModels.clear()
                        // The cache is cleared just before this, so it holds only the latest
                        // response and never appends a second fetch onto an earlier one.
                        searchModels.addAll(anchors)
                        // Observers receive the response list, while the cache holds its own copy
                        // of the elements made by addAll.
                        searchRecommendedData.value = (anchors as ArrayList<SearchModel>?)
                    }, { it.printStackTrace() })
            } else {//隐藏家族主播
                getRepo(SearchReposity::class.java)
                    .searchRecommendedAnchor(UserInfoManager.getUserId())
                    .subscribe({ anchors ->
                        searchModels.clear()
                        searchModels.addAll(anchors)
                        searchRecommendedData.value = (anchors as ArrayList<SearchModel>?)
                    }, { it.printStackTrace() })
            }
        } else {
            searchRecommendedData.value = (searchModels)
        }
    }

    @SuppressLint("CheckResult")
    fun search(kws: String) {
        // The subscription is not kept, so a new keyword does not cancel an earlier search. Each
        // result reaches the listener whenever it completes.
        getRepo(SearchReposity::class.java).searchResult(UserInfoManager.getUserId(), kws)
            .subscribe({ list -> searchResultListener?.onSearchResult(list) }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun follow(searchModel: SearchModel, position: Int, type: SearchActivity.Type) {
        getRepo(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(), "follow", searchModel.getUid(), ""
        ).map { response ->
            if (CODE_OK != response.getCode()) {
                throw RenovaceException(response.getCode(), response.getMessage())
            }
            return@map response
        }
            .subscribe({ followResult ->
                if (followResult.isYaMedals()) {
                    showYaMedalsLiveData.value = Unit
                }
                // The listener is told only when isData is true. Otherwise the row is not reported
                // as followed.
                if (followResult.isData()) {
                    followResultListener?.onFollowResult(searchModel, position, type)
                }
            }, { throwable ->
                throwable.printStackTrace()
                // Errors without a message are only printed, and no toast is shown.
                if (!TextUtils.isEmpty(throwable.message)) {
                    val toast = Toast.makeText(getApplication<Application>(), throwable.message!!, Toast.LENGTH_SHORT)
                    toast.show()
                }
            })
    }

    @SuppressLint("CheckResult")
    fun follow(searchModel: SearchModel, position: Int, type: SearchFragment.Type) {
        getRepo(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(), "follow", searchModel.getUid(), ""
        ).map { applyResult ->
            if (CODE_OK != applyResult.getCode()) {
                throw RenovaceException(applyResult.getCode(), applyResult.getMessage())
            }
            return@map applyResult
        }.subscribe({ applyResult ->
            if (applyResult.isYaMedals()) {
                showYaMedalsLiveData.value = Unit
            }
            if (applyResult.isData()) {
                fragmentFollowResultListener?.onFollowFragmentResult(searchModel, position, type)
            }
        }, {
            it.printStackTrace()
            if (!TextUtils.isEmpty(it.message)) {
                Toast.makeText(getApplication<Application>(), it.message!!, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Set through setSearchResultListener to receive each keyword search result list.
     */
    interface SearchResultListener {
        fun onSearchResult(list: List<SearchModel>)
    }

    interface FollowResultListener {
        fun onFollowResult(searchModel: SearchModel, position: Int, type: SearchActivity.Type)
    }

    interface FragmentFollowResultListener {
        fun onFollowFragmentResult(searchModel: SearchModel, position: Int, type: SearchFragment.Type)
    }
}

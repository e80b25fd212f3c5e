/*
 * Holds no state; its companion only names the sort strings "hot", "like" and "new", the same
 * words the topic list passes to loadMomentList as literals.
 */
package com.quararen.moment.dynamic

import android.app.Application
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A topic's moments; the orders its list can be sorted in. */
class TopicDetailsVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    companion object {
        fun hotType() = "hot"

        fun likeType() = "like"

        fun newsType() = "new"
    }
}

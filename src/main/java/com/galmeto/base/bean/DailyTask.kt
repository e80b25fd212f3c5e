package com.galmeto.base.bean

import java.io.Serializable

/** The task centre: the user's level card and the novice (once) and daily tasks. */
class DailyTask : Serializable {
    val dailyTask: List<Task>? = null
    var hasUnGetAward: Int = 0
    var isBuyCard: Boolean = false
    /** Set by the view model: true when only the level card is to be redrawn. */
    var isOnlyRefreshHead: Boolean = false
    val onceTask: List<Task>? = null
    val userInfo: Level = Level()

    class Level : Serializable {
        var level: Int = 0
        var nextLevelPoint: Int = 0
        var point: Int = 0
        var will_up_level: Int = 0
    }

    /** One task. [status]: 0 to do, 1 reward to claim, 2 done; two tasks are one when their ids are. */
    class Task : Serializable {
        var addcoin: String = ""
        var addexp: String = ""
        var canGetAmount: Int = 0
        var grabType: String = ""
        var id: Int = 0
        var mTask: String = ""
        var name: String = ""
        var status: Int = 0
        var totalGetAmount: Int = 0
        var type: String = ""

        override fun equals(other: Any?) = other is Task && other.id == id

        override fun hashCode() = id
    }
}

/*
 * Both methods have empty defaults, so a caller overrides only the outcome it needs; onFail gets
 * the path as msg.
 */
package com.quararen.prouter

/** Result of a PRouter navigation. */
interface PRouterCallBack {

    /** LOST: no route has the path; INTERRUPT: the permission interceptor stopped it. */
    enum class TYPE { LOST, INTERRUPT }

    fun onFail(type: TYPE?, msg: String?) {}

    fun onSuccess() {}
}

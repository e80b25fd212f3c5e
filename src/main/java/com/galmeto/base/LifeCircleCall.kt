package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * A result callback bound to a lifecycle: [call] reaches the block only while the owner is not
 * destroyed.
 */
class LifeCircleCall<T>(private val owner: LifecycleOwner, private val block: (T) -> Unit) {

    fun call(t: T) {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            block(t)
        }
    }
}

package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.Renovace
import java.util.concurrent.ConcurrentHashMap

/** Hands out one instance per repository interface. */
class ReposityManager private constructor() {
    private val reposities = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getReposity(cls: Class<T>): T = reposities.getOrPut(cls) { Renovace.getInstance().create(cls) as Any } as T

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance(): ReposityManager = instance
    }
}

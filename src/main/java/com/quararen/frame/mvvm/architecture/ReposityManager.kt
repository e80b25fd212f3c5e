/*
 * Caches one repository object per class for the whole process.
 */
package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.Renovace
import java.util.concurrent.ConcurrentHashMap

/** Hands out one instance per repository: a Retrofit service for an interface, else the class made as is. */
class ReposityManager private constructor() {
    private val reposities = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Under a race, getOrPut may build a value twice but stores only one. A plain class needs a
     * no-argument constructor.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getReposity(cls: Class<T>): T = reposities.getOrPut(cls) {
        (if (cls.isInterface) Renovace.getInstance().create(cls) else cls.getDeclaredConstructor().newInstance()) as Any
    } as T

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance(): ReposityManager = instance
    }
}

/*
 * Pairs the target type for Gson with the result hooks; an error is printed unless onError is
 * overridden.
 */
package com.quararen.renovace2

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Result of a request builder's execute; T (the whole answer) is read from the subclass. */
abstract class ResultCallback<T> {
    /**
     * Read from the direct superclass, so callers subclass with a concrete T, for example object :
     * ResultCallback<Foo>().
     */
    val type: Type get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    abstract fun onSuccess(result: T?)

    open fun onError(e: Throwable) {
        e.printStackTrace()
    }
}

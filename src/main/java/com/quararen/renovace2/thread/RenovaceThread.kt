package com.quararen.renovace2.thread

/** The thread a service method's results arrive on; Renovace delivers every result on MAIN. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RenovaceThread(val observeThread: ThreadStrategy = ThreadStrategy.MAIN)

/*
 * MAIN is the only value, and it is the default of RenovaceThread's observeThread.
 */
package com.quararen.renovace2.thread

enum class ThreadStrategy { MAIN }

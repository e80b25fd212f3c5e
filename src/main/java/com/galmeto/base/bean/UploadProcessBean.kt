/*
 * Mutable progress state that starts at 0, with no error and not done.
 */
package com.galmeto.base.bean

/** The state of a moment upload as the publishing panel shows it. */
class UploadProcessBean {
    var cover: String = ""
    var currentProcess: Int = 0
    var errorMsg: String = ""
    var isDone: Boolean = false
}

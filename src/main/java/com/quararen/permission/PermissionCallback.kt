/*
 * Has no refusal hook; PermissionHelper calls it only when nothing is missing.
 */
package com.quararen.permission

/** Told when every requested permission is granted. */
abstract class PermissionCallback {
    abstract fun onGranted()
}

/*
 * Checks each permission against the activity and, when any are missing, asks the system for just
 * those, with request code 0.
 */
package com.quararen.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Runs the callback when the permissions are granted, else asks the user for them. */
class PermissionHelper(private val activity: FragmentActivity) {
    fun request(permissions: Set<String>, callback: PermissionCallback) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        // After a request, the callback is not called here; the user's answer arrives in the
        // activity's onRequestPermissionsResult.
        if (missing.isEmpty()) callback.onGranted() else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 0)
    }
}

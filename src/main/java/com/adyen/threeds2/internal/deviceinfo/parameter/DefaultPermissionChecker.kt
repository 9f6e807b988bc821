/*
 * Implements PermissionChecker by asking PermissionStatus about the Application held at
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

import android.app.Application
import android.content.pm.PackageManager
import permission.PermissionStatus

class DefaultPermissionChecker(private val application: Application) : PermissionChecker {

    /**
     * Returns true only when the status equals PackageManager.PERMISSION_GRANTED; any other result
     * yields false.
     */
    override fun checkPermission(permission: String): Boolean =
        PermissionStatus.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
}

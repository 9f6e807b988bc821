/*
 * Acts as a no-argument function that builds a GetInstallerPackageName parameter from the
 * Application it was given, so callers can hold it and create the parameter later.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName
import kotlin.jvm.internal.Lambda

internal class DeviceParametersDataVersion16InstallerPackageNameProvider(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Each call returns a new instance; nothing is cached.
     */
    override fun invoke(): DeviceParameter {
        return GetInstallerPackageName(
            application
        )
    }
}

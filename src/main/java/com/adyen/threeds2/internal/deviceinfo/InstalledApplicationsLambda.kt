/*
 * Singleton zero-argument function that creates a GetInstalledApplications device parameter on
 * demand; it needs no Application, so one shared object serves all callers.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstalledApplications
import kotlin.jvm.internal.Lambda

internal object InstalledApplicationsLambda : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
    override fun invoke(): DeviceParameter {
        return parameter()
    }

    private fun parameter(): DeviceParameter = GetInstalledApplications()
}

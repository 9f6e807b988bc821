/*
 * Acts as a no-argument function that builds an OsName parameter; unlike the other providers here,
 * it needs no Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.OsName
import kotlin.jvm.internal.Lambda

internal class DeviceParametersDataVersion16OsNameProvider : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Each call returns a new OsName.
     */
    override fun invoke(): DeviceParameter {
        return OsName()
    }
}

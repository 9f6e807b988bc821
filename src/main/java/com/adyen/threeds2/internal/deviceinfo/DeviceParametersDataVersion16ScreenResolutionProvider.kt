/*
 * Defers building a ScreenResolution parameter until invoked, holding the Application from
 * construction and passing it in on each call.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.ScreenResolution
import kotlin.jvm.internal.Lambda

internal class DeviceParametersDataVersion16ScreenResolutionProvider(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Nothing is cached, so repeated calls create separate instances.
     */
    override fun invoke(): DeviceParameter {
        return ScreenResolution(application)
    }
}

/*
 * Turns the IsEnhancedPowerReportingSupported device parameter into a Function0 so it is built
 * only when a caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported
import kotlin.jvm.functions.Function0

internal class DeviceParametersDataVersion16EnhancedPowerReportingProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * No instance is kept between calls.
     */
    override fun invoke(): DeviceParameter = IsEnhancedPowerReportingSupported(application)

}

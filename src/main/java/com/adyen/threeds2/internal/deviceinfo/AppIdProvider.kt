/*
 * Supplies an AppId device parameter through the function type () -> DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.AppId

internal class AppIdProvider(private val application: Application) : () -> DeviceParameter {
    /**
     * Builds a new AppId per call, and nothing is cached.
     */
    override fun invoke(): DeviceParameter = AppId(application)
}

/*
 * Wraps the WifiNetworksAvailableNotificationOn parameter in a zero-argument function object that
 * holds the application, so the parameter is created only when the caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WifiNetworksAvailableNotificationOn
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the WifiNetworksAvailableNotificationOn device parameter for the given application.
internal class DeviceParametersDataVersion16WifiNetworksAvailableNotificationOnLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Every invocation returns a newly constructed WifiNetworksAvailableNotificationOn from the
     * same application, so repeated calls never share an instance.
     */
    override fun invoke(): DeviceParameter = WifiNetworksAvailableNotificationOn(application)
}

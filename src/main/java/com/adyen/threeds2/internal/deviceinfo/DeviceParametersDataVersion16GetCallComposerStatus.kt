/*
 * Produces an IsPreferredNetworkOffloadSupported device parameter whenever invoked, so callers can
 * hold this factory and defer construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsPreferredNetworkOffloadSupported

internal class DeviceParametersDataVersion16GetCallComposerStatus(private val application: Application) :
    () -> DeviceParameter {

    /**
     * Each invocation hands the same Application to a fresh instance.
     */
    override fun invoke(): DeviceParameter = IsPreferredNetworkOffloadSupported(application)
}

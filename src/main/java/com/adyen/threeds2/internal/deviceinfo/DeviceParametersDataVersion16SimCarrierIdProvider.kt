/*
 * Wraps SimCarrierId construction in a zero-argument function returning a DeviceParameter, keeping
 * the Application needed to build it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierId
import kotlin.jvm.internal.Lambda

internal class DeviceParametersDataVersion16SimCarrierIdProvider(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Invoking this twice yields two distinct SimCarrierId objects built from the same
     * Application.
     */
    override fun invoke(): DeviceParameter {
        return SimCarrierId(
            application
        )
    }
}

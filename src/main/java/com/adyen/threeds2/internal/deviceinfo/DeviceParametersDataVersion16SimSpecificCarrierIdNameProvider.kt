/*
 * Acts as a no-argument function that builds a SimSpecificCarrierIdName parameter from the stored
 * Application only when a caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSpecificCarrierIdName
import kotlin.jvm.internal.Lambda

internal class DeviceParametersDataVersion16SimSpecificCarrierIdNameProvider(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * The result is typed as DeviceParameter, so callers never see the concrete class; each call
     * makes a new one.
     */
    override fun invoke(): DeviceParameter {
        return SimSpecificCarrierIdName(
            application
        )
    }
}

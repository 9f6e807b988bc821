/*
 * Exposes the SimSpecificCarrierId device parameter through a no-argument function, so it is
 * created only when called.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSpecificCarrierId
import kotlin.jvm.functions.Function0

internal class DeviceParametersDataVersion16SimSpecificCarrierIdProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * A separate instance is returned on every call.
     */
    override fun invoke(): DeviceParameter =
        SimSpecificCarrierId(application)

}

/*
 * Defers building a NetworkCountryIso parameter until this zero-argument function is invoked,
 * keeping the Application it needs until then.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkCountryIso
import kotlin.jvm.internal.Lambda

internal class DeviceParametersDataVersion16NetworkCountryIsoProvider(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Repeated calls create separate NetworkCountryIso objects, each given the same Application.
     */
    override fun invoke(): DeviceParameter {
        return NetworkCountryIso(
            application
        )
    }
}

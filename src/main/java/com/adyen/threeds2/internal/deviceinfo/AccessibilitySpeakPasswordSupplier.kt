/*
 * Supplies an AccessibilitySpeakPassword device parameter through a no-argument function whose
 * declared result type is DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AccessibilitySpeakPassword

internal class AccessibilitySpeakPasswordSupplier(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Each call constructs a new instance from the Application held since construction.
     */
    override fun invoke() =
        AccessibilitySpeakPassword(application)
}

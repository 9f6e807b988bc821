/*
 * Keeps the Application given at construction and passes it to each parameter it builds when
 * invoked as a factory.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps

/**
 * Creates the [InstallNonMarketApps] device parameter.
 *
 * @param application An application context
 */
internal class DeviceParametersDataVersion16InstallNonMarketApps(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Builds a new parameter on each call; only the stored Application reference is shared between
     * them.
     */
    override fun invoke(): DeviceParameter = InstallNonMarketApps(application)
}

/*
 * Turns ScreenOffTimeout construction into a no-argument function over the Application passed at
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenOffTimeout

class ScreenOffTimeoutSupplier(private val application: Application) : () -> DeviceParameter {

    /**
     * Returns a newly built ScreenOffTimeout on each call.
     */
    override fun invoke(): DeviceParameter = ScreenOffTimeout(application)
}

/*
 * Lazily creates an RttCallingMode parameter, giving it the Application passed in when the
 * provider was built.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode

internal class RttCallingModeProvider(
    private val application: Application
) : Function0<DeviceParameter> {
    /**
     * The result is not memoized, so each call constructs again.
     */
    override fun invoke(): DeviceParameter = RttCallingMode(application)
}

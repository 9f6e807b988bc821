/*
 * A no-argument function that builds a new NetworkPreference parameter from the stored Application
 * on every call, so no result is cached.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.NetworkPreference

internal class NetworkPreferenceProvider constructor(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = NetworkPreference(application)
}

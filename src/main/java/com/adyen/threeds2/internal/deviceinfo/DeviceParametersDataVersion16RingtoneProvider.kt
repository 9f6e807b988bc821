/*
 * Provides the Ringtone device parameter through a no-argument function that uses the stored
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.Ringtone
import kotlin.jvm.functions.Function0

internal class DeviceParametersDataVersion16RingtoneProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * Each invocation returns a newly constructed Ringtone.
     */
    override fun invoke(): DeviceParameter = Ringtone(application)

}

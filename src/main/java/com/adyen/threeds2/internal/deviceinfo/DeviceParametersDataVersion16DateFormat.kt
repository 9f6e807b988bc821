package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DateFormat

/**
 * Creates the [DateFormat] device parameter.
 *
 * @param application An application context
 */
internal class DeviceParametersDataVersion16DateFormat(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * DateFormat receives the held application each time, and every call produces its own fresh
     * parameter instance.
     */
    override fun invoke(): DeviceParameter = DateFormat(application)
}

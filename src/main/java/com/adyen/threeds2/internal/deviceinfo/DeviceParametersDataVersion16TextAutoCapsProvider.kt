/*
 * Wraps TextAutoCaps construction in a zero-argument function, holding the Application until a
 * caller invokes it for the parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps
import kotlin.jvm.internal.Lambda

internal class DeviceParametersDataVersion16TextAutoCapsProvider(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Each invocation builds a fresh TextAutoCaps, returned as a plain DeviceParameter.
     */
    override fun invoke(): DeviceParameter {
        return TextAutoCaps(
            application
        )
    }
}

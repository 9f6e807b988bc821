/*
 * Wraps AndroidId construction in a no-argument function type that callers invoke like a lambda.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId

class AndroidIdSupplier(private val application: Application) : () -> DeviceParameter {

    /**
     * Builds a fresh instance from the held Application on every call.
     */
    override fun invoke(): DeviceParameter = AndroidId(application)
}

/*
 * Exposes the AllowedGeolocationOrigins device parameter as a no-argument function built from the
 * stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AllowedGeolocationOrigins
import kotlin.jvm.functions.Function0

internal class DeviceParametersDataVersion16AllowedGeolocationOriginsProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * A new instance is constructed on every invocation, never reused.
     */
    override fun invoke(): DeviceParameter = AllowedGeolocationOrigins(application)

}

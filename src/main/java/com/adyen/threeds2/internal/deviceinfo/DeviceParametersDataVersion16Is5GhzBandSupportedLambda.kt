/*
 * Defers building an Is5GhzBandSupported parameter behind a zero-arity function object; the base
 * Lambda is given arity 0 to match Function0, and the application is held until invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Is5GhzBandSupported
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the Is5GhzBandSupported device parameter for the given application.
internal class DeviceParametersDataVersion16Is5GhzBandSupportedLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Each call passes the same held application into a fresh Is5GhzBandSupported, so any work its
     * constructor does repeats per call.
     */
    override fun invoke(): DeviceParameter = Is5GhzBandSupported(application)
}

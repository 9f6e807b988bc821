/*
 * Defers building an IsNetworkRoaming parameter until invocation, storing only the Application
 * that its constructor takes.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsNetworkRoaming
import kotlin.jvm.functions.Function0

/**
 * This [Function0] returns a [DeviceParameter] of type [IsNetworkRoaming].
 */
internal class IsNetworkRoamingProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Creates a new IsNetworkRoaming on every call. Repeated invocations never share an instance,
     * because nothing is cached here.
     */
    override fun invoke(): DeviceParameter = IsNetworkRoaming(application)
}

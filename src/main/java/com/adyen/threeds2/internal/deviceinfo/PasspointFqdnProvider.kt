/*
 * Stores the Application so that a PasspointFqdn parameter is created lazily, at the moment this
 * function is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.PasspointFqdn
import kotlin.jvm.functions.Function0

/**
 * This [Function0] returns a [DeviceParameter] of type [PasspointFqdn].
 */
internal class PasspointFqdnProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Returns a newly built PasspointFqdn on each call. Nothing is remembered between invocations.
     */
    override fun invoke(): DeviceParameter = PasspointFqdn(application)
}

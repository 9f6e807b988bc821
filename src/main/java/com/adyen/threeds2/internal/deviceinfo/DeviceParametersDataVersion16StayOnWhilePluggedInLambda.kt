/*
 * Keeps the application and defers building a StayOnWhilePluggedIn parameter to invocation time,
 * through a function object whose base Lambda is given arity 0.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.StayOnWhilePluggedIn
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the StayOnWhilePluggedIn device parameter for the given application.
internal class DeviceParametersDataVersion16StayOnWhilePluggedInLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Each call creates a fresh StayOnWhilePluggedIn from the stored application; no value is
     * cached between invocations.
     */
    override fun invoke(): DeviceParameter = StayOnWhilePluggedIn(application)
}

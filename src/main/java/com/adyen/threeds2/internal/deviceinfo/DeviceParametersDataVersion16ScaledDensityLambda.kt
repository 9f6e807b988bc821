/*
 * Holds an application and hands out ScaledDensity parameters through a zero-argument function, so
 * the parameter is made only when the caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.ScaledDensity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the ScaledDensity device parameter for the given application.
internal class DeviceParametersDataVersion16ScaledDensityLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Every invocation builds its own ScaledDensity from the stored application; no instance is
     * kept between calls.
     */
    override fun invoke(): DeviceParameter = ScaledDensity(application)
}

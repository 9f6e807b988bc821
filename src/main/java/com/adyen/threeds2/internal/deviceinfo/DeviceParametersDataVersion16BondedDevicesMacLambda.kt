/*
 * Wraps creation of a BondedDevicesMac parameter in a no-argument function object, so building it
 * waits until a caller invokes it with the stored application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BondedDevicesMac
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the BondedDevicesMac device parameter for the given application.
internal class DeviceParametersDataVersion16BondedDevicesMacLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * A new BondedDevicesMac is constructed on every call; nothing is cached, so two calls give
     * two separate instances sharing one application.
     */
    override fun invoke(): DeviceParameter = BondedDevicesMac(application)
}

/*
 * Defers building an IsEnabled device parameter behind a zero-argument function, and each invoke
 * passes the held Application to a new IsEnabled.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.IsEnabled
import kotlin.jvm.internal.Lambda

internal class BluetoothEnabledLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
    /**
     * Nothing is cached, so every call returns a fresh instance.
     */
    public override fun invoke(): DeviceParameter {
        return parameter()
    }
    private fun parameter(): DeviceParameter {
        return IsEnabled(application)
    }
}

/*
 * Supplies a BluetoothDiscoverabilityTimeout device parameter lazily: the Application captured at
 * construction is passed on at each invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

internal class BluetoothDiscoverabilityTimeoutProvider(
    private val application: Application
) : Function0<DeviceParameter> {
    /**
     * There is no caching, so every call returns a new object.
     */
    override fun invoke(): DeviceParameter = BluetoothDiscoverabilityTimeout(application)
}

/*
 * Stateless singleton, callable as a no-argument function, that yields a BuildId device parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.BuildId

internal object DeviceParametersDataVersion16BuildIdFactory : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Each call constructs a fresh instance rather than reusing one.
        return BuildId()
    }
}

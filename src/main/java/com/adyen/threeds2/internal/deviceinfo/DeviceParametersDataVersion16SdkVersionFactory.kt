/*
 * Singleton function object that creates an SdkVersion device parameter, which takes no
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkVersion

internal object DeviceParametersDataVersion16SdkVersionFactory : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Invoking it always constructs a new instance.
        return SdkVersion()
    }
}

/*
 * A singleton factory that yields a PreviewSdkInt device parameter and needs no Application
 * context.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.PreviewSdkInt

internal object DeviceParametersDataVersion16Preview : () -> DeviceParameter {
    /**
     * Allocates a fresh instance on every call.
     */
    override fun invoke(): DeviceParameter {
        return PreviewSdkInt()
    }
}

/*
 * A factory singleton that needs no context, which callers invoke as a plain function returning a
 * DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Serial

/**
 * Creates the [Serial] device parameter.
 */
internal object DeviceParametersDataVersion16Serial : () -> DeviceParameter {
    /**
     * Every call yields a separate instance, and nothing is reused between calls.
     */
    override fun invoke(): DeviceParameter = Serial()
}

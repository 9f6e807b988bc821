/*
 * A singleton function that needs no context, so it is declared as an object rather than a class
 * taking an Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Incremental

/**
 * Creates the [Incremental] device parameter.
 */
internal object DeviceParametersDataVersion16Incremental : () -> DeviceParameter {
    /**
     * Returns a new instance on every call, since the object itself holds no state.
     */
    override fun invoke(): DeviceParameter = Incremental()
}

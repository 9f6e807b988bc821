/*
 * A no-argument function that builds a new Type device parameter on every call.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Type

internal object BuildTypeProvider : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = Type()
}

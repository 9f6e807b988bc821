/*
 * A stateless singleton function that builds a new OsVersion device parameter on every call.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.OsVersion

internal object OsVersionProvider : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = OsVersion()
}

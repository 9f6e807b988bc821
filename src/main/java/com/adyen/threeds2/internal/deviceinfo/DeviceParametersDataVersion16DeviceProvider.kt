/*
 * Returns a new Device parameter on every call, and needs no Application to build it.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device

internal class DeviceParametersDataVersion16DeviceProvider : () -> DeviceParameter {

    override fun invoke() = Device()

}

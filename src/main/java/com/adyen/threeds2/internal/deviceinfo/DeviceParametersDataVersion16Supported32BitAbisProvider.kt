/*
 * Returns a new Supported32BitAbis parameter on every call, and takes no constructor arguments,
 * unlike the providers that are given an Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported32BitAbis

internal class DeviceParametersDataVersion16Supported32BitAbisProvider : () -> DeviceParameter {

    override fun invoke() = Supported32BitAbis()

}

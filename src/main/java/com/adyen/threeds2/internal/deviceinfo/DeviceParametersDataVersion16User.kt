/*
 * A singleton factory that returns a User device parameter and needs no Application context.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.User

internal object DeviceParametersDataVersion16User : () -> DeviceParameter {
    /**
     * Creates a new User on each call.
     */
    override fun invoke(): DeviceParameter {
        return User()
    }
}

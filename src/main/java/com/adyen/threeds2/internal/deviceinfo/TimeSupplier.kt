/*
 * Stateless singleton function that returns a new Time on each invocation and needs no
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Time

object TimeSupplier : () -> DeviceParameter {

    override fun invoke(): DeviceParameter = Time()
}

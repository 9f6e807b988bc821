/*
 * A singleton factory serves SocModel, which needs no Application, so no constructor state is
 * required.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.SocModel

internal object SocModelProvider : Function0<DeviceParameter> {
    /**
     * Each invocation still builds a new SocModel.
     */
    override fun invoke(): DeviceParameter = SocModel()
}

/*
 * Singleton no-argument producer of SdkTransId device parameters, needing no Application, unlike
 * the other factories here.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId

internal object DeviceParametersDataVersion16SdkTransIdFactory : () -> DeviceParameter {

    /**
     * The object is shared, yet each call builds a new SdkTransId.
     */
    override fun invoke(): DeviceParameter = SdkTransId()
}

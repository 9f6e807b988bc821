/*
 * Stateless singleton function that returns a new Sku on each call and needs no Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Sku

object SkuSupplier : () -> DeviceParameter {

    override fun invoke(): DeviceParameter = Sku()
}

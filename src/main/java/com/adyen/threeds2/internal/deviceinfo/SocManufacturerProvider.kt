package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.SocManufacturer

/**
 * Supplies a [SocManufacturer] device parameter.
 */
internal object SocManufacturerProvider : () -> DeviceParameter by { SocManufacturer() }

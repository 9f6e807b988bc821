package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Brand

/**
 * Supplies a [Brand] device parameter.
 */
internal object BrandProvider : () -> DeviceParameter by { Brand() }

package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DateTime

/**
 * Supplies a [DateTime] device parameter.
 */
internal object DateTimeProvider : () -> DeviceParameter by { DateTime() }

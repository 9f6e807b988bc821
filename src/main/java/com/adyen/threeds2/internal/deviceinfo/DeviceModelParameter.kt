package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DeviceModel

/**
 * The DeviceModel parameter
 * Creates a new DeviceModel device parameter
 */
internal val DeviceModel: () -> DeviceParameter = { DeviceModel() }

package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported64BitAbis

/**
 * The Supported64BitAbis parameter
 * Creates a new Supported64BitAbis device parameter
 */
internal val Supported64BitAbis: () -> DeviceParameter = { Supported64BitAbis() }

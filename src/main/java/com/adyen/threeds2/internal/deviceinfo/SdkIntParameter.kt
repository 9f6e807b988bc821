package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.SdkInt

/**
 * The SdkInt parameter
 * Creates a new SdkInt device parameter
 */
internal val SdkInt: () -> DeviceParameter = { SdkInt() }

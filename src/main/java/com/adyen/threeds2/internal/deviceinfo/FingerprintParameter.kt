package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Fingerprint

/**
 * The Fingerprint parameter
 * Creates a new Fingerprint device parameter
 */
internal val Fingerprint: () -> DeviceParameter = { Fingerprint() }

package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.WifiMacAddress

/**
 * The WifiMacAddress parameter
 * Creates a new WifiMacAddress device parameter
 */
internal val WiFiMacAddress: () -> DeviceParameter = { WifiMacAddress() }

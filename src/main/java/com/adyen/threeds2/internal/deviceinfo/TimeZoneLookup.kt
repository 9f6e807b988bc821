/*
 * Stateless singleton that acts as a no-argument function producing the TimeZone parameter when
 * invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.TimeZone

import kotlin.jvm.functions.Function0

/**
 * Device parameter lookup implementation for [TimeZone].
 */
internal object TimeZoneLookup : Function0<DeviceParameter> {

    /**
     * Takes no Application and builds a new TimeZone on each call, with no caching.
     */
    override fun invoke(): DeviceParameter = TimeZone()
}

/*
 * Wraps construction of the Board parameter in a stateless singleton that acts as a no-argument
 * function returning a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Board

import kotlin.jvm.functions.Function0

/**
 * Device parameter lookup implementation for [Board].
 */
internal object BoardLookup : Function0<DeviceParameter> {

    /**
     * Builds a new Board on every call; nothing is cached between calls.
     */
    override fun invoke(): DeviceParameter = Board()
}

/*
 * Holds an Application and turns it into an ImeiSv parameter only when invoked, so callers can
 * treat this as a plain DeviceParameter supplier.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ImeiSv

import kotlin.jvm.functions.Function0

/**
 * Device parameter lookup implementation for [ImeiSv].
 */
internal class ImeiSvLookup(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Creates a new ImeiSv from the stored Application on each call, without caching.
     */
    override fun invoke(): DeviceParameter = ImeiSv(application)
}

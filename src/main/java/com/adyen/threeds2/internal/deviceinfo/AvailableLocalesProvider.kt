/*
 * Defers building a GetAvailableLocales parameter until invoked, using the application captured at
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales

internal class AvailableLocalesProvider(private val application: Application) :
    () -> DeviceParameter {
    /**
     * Each call returns a new instance.
     */
    override fun invoke(): DeviceParameter =
        GetAvailableLocales(application)
}

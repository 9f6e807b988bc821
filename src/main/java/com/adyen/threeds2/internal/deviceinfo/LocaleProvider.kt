/*
 * Acts as a no-argument function that yields the locale parameter, built from the held
 * application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale

/**
 * Provides the locale of the current execution environment.
 */
internal class LocaleProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = defaultParameter()

    /**
     * This Locale is the imported parameter type, not java.util.Locale, and each call builds a new
     * one.
     */
    private fun defaultParameter(): DeviceParameter = Locale(application)
}

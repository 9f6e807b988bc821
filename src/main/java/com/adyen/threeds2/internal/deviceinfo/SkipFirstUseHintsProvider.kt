/*
 * Acts as a no-argument function that yields the secure-settings skip-first-use-hints parameter,
 * built from the held application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SkipFirstUseHints

/**
 * Provides the secure "skip first use hints" setting.
 */
internal class SkipFirstUseHintsProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = defaultParameter()

    /**
     * Reached only through invoke, and every call creates a separate SkipFirstUseHints.
     */
    private fun defaultParameter(): DeviceParameter = SkipFirstUseHints(application)
}

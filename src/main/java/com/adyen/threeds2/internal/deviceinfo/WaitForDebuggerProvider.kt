/*
 * Supplies a WaitForDebugger parameter when invoked, passing the application captured at
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WaitForDebugger

internal class WaitForDebuggerProvider(private val application: Application) :
    () -> DeviceParameter {
    /**
     * Returns a newly constructed instance on every call.
     */
    override fun invoke(): DeviceParameter = WaitForDebugger(application)
}

/*
 * Acts as a no-argument function that yields the SIM-card-present parameter, passing the held
 * application to its constructor.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.HasIccCard

/**
 * Provides the SIM card present status of the device.
 */
internal class HasIccCardProvider(private val application: Application) : () -> DeviceParameter {
    /**
     * Every call returns a newly built HasIccCard, never a shared instance.
     */
    override fun invoke(): DeviceParameter = defaultParameter()

    private fun defaultParameter(): DeviceParameter = HasIccCard(application)
}

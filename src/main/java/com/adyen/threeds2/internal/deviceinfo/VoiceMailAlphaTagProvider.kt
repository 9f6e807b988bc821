/*
 * Supplies a VoiceMailAlphaTag parameter when invoked, built from the application captured at
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.VoiceMailAlphaTag

internal class VoiceMailAlphaTagProvider(private val application: Application) :
    () -> DeviceParameter {
    /**
     * No result is cached between calls.
     */
    override fun invoke(): DeviceParameter = VoiceMailAlphaTag(application)
}

/*
 * A no-argument function yielding a hearing-aid compatibility device parameter; each invoke builds
 * a new IsHearingAidCompatibilitySupported from the stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsHearingAidCompatibilitySupported

internal class HearingAidCompatibilityProvider constructor(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = IsHearingAidCompatibilitySupported(application)
}

/*
 * Defers building a GroupIdentifierLevelOne device parameter behind a zero-argument function,
 * handing it the Application given at construction whenever invoke runs.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne
import kotlin.jvm.internal.Lambda

internal class GroupIdentifierLevelOneLambda(private val application: Application) :
    Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
    /**
     * Builds a new instance on every call, with no caching between calls.
     */
    override fun invoke(): DeviceParameter {
        return parameter()
    }
    private fun parameter(): DeviceParameter {
        return GroupIdentifierLevelOne(application)
    }
}

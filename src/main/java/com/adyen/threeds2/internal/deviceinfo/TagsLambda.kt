/*
 * Singleton zero-argument function that yields a new Tags device parameter on each invoke; it
 * holds no state, so one shared object suffices.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Tags
import kotlin.jvm.internal.Lambda

internal object TagsLambda : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
    override fun invoke(): DeviceParameter {
        return parameter()
    }

    private fun parameter(): DeviceParameter {
        return Tags()
    }
}

/*
 * Function object producing a LineOneNumber device parameter bound to the Application it was
 * created with.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.LineOneNumber

internal class DeviceParametersDataVersion16LineOneNumberFactory(private val application: Application) : () -> DeviceParameter {

    override fun invoke(): DeviceParameter {
        // Every call returns a separate instance; the same Application reference goes to each.
        return LineOneNumber(application)
    }
}

/*
 * Supplies SimOperator parameters through the function type () -> DeviceParameter, bound to one
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperator

class SimOperatorSupplier(private val application: Application) : () -> DeviceParameter {

    /**
     * A new SimOperator is created per call.
     */
    override fun invoke(): DeviceParameter = SimOperator(application)
}

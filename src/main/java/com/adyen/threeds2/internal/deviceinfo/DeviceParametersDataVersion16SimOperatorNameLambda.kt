/*
 * Provides a deferred SimOperatorName parameter: the application is kept as a field and used only
 * when this no-argument function is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the SimOperatorName device parameter for the given application.
internal class DeviceParametersDataVersion16SimOperatorNameLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Constructs a separate SimOperatorName per call from the held application, so callers that
     * invoke twice get two instances.
     */
    override fun invoke(): DeviceParameter = SimOperatorName(application)
}

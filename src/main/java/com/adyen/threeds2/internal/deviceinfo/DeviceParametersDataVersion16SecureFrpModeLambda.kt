/*
 * Defers SecureFrpMode creation behind a zero-arity function object that holds the application, so
 * construction happens only at invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SecureFrpMode
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the SecureFrpMode device parameter for the given application.
internal class DeviceParametersDataVersion16SecureFrpModeLambda(
    private val application: Application
) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {

    /**
     * Returns a new SecureFrpMode on each call, built from the same application, rather than
     * reusing an earlier result.
     */
    override fun invoke(): DeviceParameter = SecureFrpMode(application)
}

/*
 * Holds the Application and delays creating an EnabledInputMethods parameter until this provider
 * is invoked, which lets callers treat it like any other zero-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.EnabledInputMethods
import kotlin.jvm.functions.Function0

/**
 * This [Function0] returns a [DeviceParameter] of type [EnabledInputMethods].
 */
internal class EnabledInputMethodsProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Each call constructs a separate EnabledInputMethods instance, and no result is reused.
     */
    override fun invoke(): DeviceParameter = EnabledInputMethods(application)
}

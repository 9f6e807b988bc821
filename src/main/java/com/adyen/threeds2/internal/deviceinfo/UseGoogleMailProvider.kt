/*
 * Postpones building a UseGoogleMail parameter until invocation, keeping only the Application that
 * its constructor needs.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UseGoogleMail
import kotlin.jvm.functions.Function0

/**
 * This [Function0] returns a [DeviceParameter] of type [UseGoogleMail].
 */
internal class UseGoogleMailProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Every call constructs a fresh UseGoogleMail from the stored Application, and no earlier
     * result is reused.
     */
    override fun invoke(): DeviceParameter = UseGoogleMail(application)
}

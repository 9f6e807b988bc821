/*
 * Supplies a NotificationSound device parameter as a no-argument function, built from the
 * Application held at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.NotificationSound

internal class NotificationSoundSupplier(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Each invocation constructs a fresh NotificationSound, so callers never share an instance.
     */
    override fun invoke(): DeviceParameter = NotificationSound(application)
}

/*
 * Lazily supplies an HttpProxy parameter built from the stored application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.HttpProxy

internal class HttpProxyProvider(private val application: Application) : () -> DeviceParameter {
    /**
     * A new HttpProxy is constructed on every invocation.
     */
    override fun invoke(): DeviceParameter = HttpProxy(application)
}

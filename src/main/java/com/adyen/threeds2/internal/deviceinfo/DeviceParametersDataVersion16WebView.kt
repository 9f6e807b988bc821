/*
 * This factory builds a WebViewUserAgent device parameter from the held Application each time it
 * is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent

internal class DeviceParametersDataVersion16WebView(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * No instance is reused across calls.
     */
    override fun invoke(): DeviceParameter {
        return WebViewUserAgent(application)
    }
}

/*
 * Defers building an IsP2pSupported behind a no-argument function; each invocation constructs a
 * new instance from the held Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsP2pSupported

internal class IsP2pSupportedLambda(private val application: Application) : () -> Any {

    override fun invoke() = IsP2pSupported(application)
}

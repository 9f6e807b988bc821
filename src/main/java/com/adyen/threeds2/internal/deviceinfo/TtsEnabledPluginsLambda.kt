/*
 * Defers building a TtsEnabledPlugins behind a no-argument function, so each call creates a new
 * instance using the stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsEnabledPlugins

internal class TtsEnabledPluginsLambda(private val application: Application) : () -> Any {

    override fun invoke() = TtsEnabledPlugins(application)
}

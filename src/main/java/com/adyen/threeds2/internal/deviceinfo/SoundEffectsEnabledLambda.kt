/*
 * Defers building a SoundEffectsEnabled behind a no-argument function; each invocation constructs
 * a new instance from the held Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.SoundEffectsEnabled

internal class SoundEffectsEnabledLambda(private val application: Application) : () -> Any {

    override fun invoke() = SoundEffectsEnabled(application)
}

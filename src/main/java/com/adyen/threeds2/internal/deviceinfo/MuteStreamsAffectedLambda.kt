/*
 * Defers building a MuteStreamsAffected behind a no-argument function, so each call creates a new
 * instance using the stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected

internal class MuteStreamsAffectedLambda(private val application: Application) : () -> Any {

    override fun invoke() = MuteStreamsAffected(application)
}

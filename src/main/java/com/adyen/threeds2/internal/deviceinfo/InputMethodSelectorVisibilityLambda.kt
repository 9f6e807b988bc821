/*
 * Defers building an InputMethodSelectorVisibility behind a no-argument function; each call builds
 * a new one from the stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InputMethodSelectorVisibility

internal class InputMethodSelectorVisibilityLambda(private val application: Application) : () -> Any {

    override fun invoke() = InputMethodSelectorVisibility(application)
}

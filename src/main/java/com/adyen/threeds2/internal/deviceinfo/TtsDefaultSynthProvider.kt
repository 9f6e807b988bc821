/*
 * Defers construction of a TtsDefaultSynth device parameter until invoked, exposing it as a
 * zero-argument function over the captured Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultSynth

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class TtsDefaultSynthProvider(private val application: Application) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
	private fun createParameter(): DeviceParameter = TtsDefaultSynth(application)

	/**
	 * Each invocation yields a fresh parameter rather than a cached one.
	 */
	override fun invoke(): DeviceParameter = createParameter()
}

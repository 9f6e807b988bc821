/*
 * Wraps creation of an AirplaneModeRadios device parameter in a zero-argument function, so the
 * parameter is built only when the function is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AirplaneModeRadios

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class AirplaneModeRadiosProvider(private val application: Application) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
	private fun createParameter(): DeviceParameter = AirplaneModeRadios(application)

	/**
	 * Each call returns a new instance, and none is cached.
	 */
	override fun invoke(): DeviceParameter = createParameter()
}

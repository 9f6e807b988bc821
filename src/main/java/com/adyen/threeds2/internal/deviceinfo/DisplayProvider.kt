/*
 * Produces a Display device parameter through a zero-argument function that needs no Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Display

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object DisplayProvider : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
	private fun createParameter(): DeviceParameter = Display()

	/**
	 * Although the provider is a singleton, each invoke still returns a new Display.
	 */
	override fun invoke(): DeviceParameter = createParameter()
}

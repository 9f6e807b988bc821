/*
 * Creates a ManufacturerCode device parameter on demand, through a zero-argument function holding
 * the Application passed to it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ManufacturerCode

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ManufacturerCodeProvider(private val application: Application) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
  private fun createParameter(): DeviceParameter = ManufacturerCode(application)

  /**
   * Builds a separate instance on every call, so results are not reused.
   */
  override fun invoke(): DeviceParameter = createParameter()
}

/*
 * When invoked, this factory wraps the stored Application in a new SimSerialNumber device
 * parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSerialNumber

internal class DeviceParametersDataVersion16SimSerial(
    private val application: Application
) : () -> DeviceParameter {
  /**
   * Nothing is cached, so repeated calls give separate objects.
   */
  override fun invoke(): DeviceParameter {
    return SimSerialNumber(application)
  }
}

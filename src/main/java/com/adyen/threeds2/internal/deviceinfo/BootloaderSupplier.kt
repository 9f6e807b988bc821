/*
 * Stateless singleton that returns a new Bootloader device parameter each time it is invoked; it
 * needs no Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Bootloader

internal object BootloaderSupplier : () -> DeviceParameter {
    override fun invoke() =
        Bootloader()
}

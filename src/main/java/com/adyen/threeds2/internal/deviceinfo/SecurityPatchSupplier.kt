/*
 * Stateless singleton that returns a new SecurityPatch device parameter on each invocation, with
 * no Application dependency.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.SecurityPatch

internal object SecurityPatchSupplier : () -> DeviceParameter {
    override fun invoke() =
        SecurityPatch()
}

/*
 * Exposes Density creation as a () -> DeviceParameter function bound to one Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density

class DensitySupplier(private val application: Application) : () -> DeviceParameter {

    /**
     * Each call constructs a new Density.
     */
    override fun invoke(): DeviceParameter = Density(application)
}

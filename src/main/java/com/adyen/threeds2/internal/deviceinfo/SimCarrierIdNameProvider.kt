package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierIdName

/**
 * Supplies a [SimCarrierIdName] device parameter for the given [Application].
 */
internal class SimCarrierIdNameProvider(
    private val application: Application
) : () -> DeviceParameter by { SimCarrierIdName(application) }

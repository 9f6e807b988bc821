package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneTypeWhenDialing

/**
 * Supplies a [DtmfToneTypeWhenDialing] device parameter for the given [Application].
 */
internal class DtmfToneTypeWhenDialingProvider(
    private val application: Application
) : () -> DeviceParameter by { DtmfToneTypeWhenDialing(application) }

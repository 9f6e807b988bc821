package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.LocationMode

/**
 * Supplies a [LocationMode] device parameter for the given [Application].
 */
internal class LocationModeProvider(
    private val application: Application
) : () -> DeviceParameter by { LocationMode(application) }

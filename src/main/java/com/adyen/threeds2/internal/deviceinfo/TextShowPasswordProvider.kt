package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextShowPassword

/**
 * Supplies a [TextShowPassword] device parameter for the given [Application].
 */
internal class TextShowPasswordProvider(
    private val application: Application
) : () -> DeviceParameter by { TextShowPassword(application) }

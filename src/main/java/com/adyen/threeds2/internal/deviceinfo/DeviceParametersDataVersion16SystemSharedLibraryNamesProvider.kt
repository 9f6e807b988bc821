/*
 * Provides the GetSystemSharedLibraryNames device parameter as a Function0 built from the stored
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemSharedLibraryNames
import kotlin.jvm.functions.Function0

internal class DeviceParametersDataVersion16SystemSharedLibraryNamesProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * Every invocation constructs a new instance; none is cached here.
     */
    override fun invoke(): DeviceParameter = GetSystemSharedLibraryNames(application)

}

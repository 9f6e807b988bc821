/*
 * Delays creating a PackageName parameter until a caller invokes this zero-argument function, and
 * keeps the Application for that purpose.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.PackageName
import kotlin.jvm.functions.Function0

/**
 * This [Function0] returns a [DeviceParameter] of type [PackageName].
 */
internal class PackageNameProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Each call yields a separate PackageName built from the stored Application, with no caching.
     */
    override fun invoke(): DeviceParameter = PackageName(application)
}

/*
 * Defers building a SimState behind a no-argument function; each call returns a new instance.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimState

internal class SimStateLambda(private val application: Application) : () -> Any {

    /**
     * The inferred return type is SimState, which narrows the Any of the function type.
     */
    override fun invoke() = SimState(application)
}

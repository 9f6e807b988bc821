/*
 * A singleton no-argument function; each call returns a new SysPropSettingVersion, built without
 * any Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion

internal object SysPropSettingVersionLambda : () -> Any {

    override fun invoke() = SysPropSettingVersion()
}

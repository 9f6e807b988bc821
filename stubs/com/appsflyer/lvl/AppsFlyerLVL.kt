// Stand-in for AppsFlyer's licence verification library (com.appsflyer.lvl, which the registry does not serve):
// the AppsFlyer SDK links against it, and the JVM needs it to load the SDK's event logging. A licence check: it always refuses.
package com.appsflyer.lvl

import android.content.Context

object AppsFlyerLVL {

    @Suppress("ClassName")
    interface resultListener {
        fun onLvlResult(signedData: String?, signature: String?)
        fun onLvlFailure(error: Exception?)
    }

    @JvmStatic
    fun checkLicense(nonce: Long, context: Context, listener: resultListener) {
        listener.onLvlFailure(SecurityException("licence not verified"))
    }
}

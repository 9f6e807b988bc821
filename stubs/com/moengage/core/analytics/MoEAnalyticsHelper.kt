// Stand-in for MoEngage's analytics helper (the MoEngage SDK is not served by the registry): it sends
// nothing and only keeps the unique id that the app identifies its user by.
package com.moengage.core.analytics

import android.content.Context

object MoEAnalyticsHelper {
    var uniqueId: String? = null
        private set

    fun setUniqueId(context: Context, uniqueId: String) {
        this.uniqueId = uniqueId
    }
}

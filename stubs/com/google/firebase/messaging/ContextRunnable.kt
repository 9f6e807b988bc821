// Stands in for MoEngage push's permission-state tracker (not served; R8 moved it under this name): records the answer with the screen's extras.
package com.google.firebase.messaging

import android.content.Context
import android.os.Bundle

class ContextRunnable(val context: Context, val isGranted: Boolean, val extras: Bundle?, val kind: Int) : Runnable {
    override fun run() {
        context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE).edit()
            .putBoolean("notification_permission_granted", isGranted)
            .apply()
    }
}

// Stands in for MoEngage push's PushManager (not served): creates the notification channels once the permission is granted.
package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

class PushManager private constructor() {
    fun onPermissionGranted(context: Context) {
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel("moe_default_channel") == null) {
                manager.createNotificationChannel(NotificationChannel("moe_default_channel", "General", NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}

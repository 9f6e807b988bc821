// Stands in for Firebase In-App Messaging's TestDeviceHelper (not served): whether this device is a fresh install or a test device, kept in preferences.
package app.listener

import android.content.SharedPreferences

class TestDeviceHelper(private val sharedPreferences: SharedPreferences) {
    /** Writes one flag through to the stored preferences. */
    inner class Preferences {
        fun putBoolean(key: String, value: Boolean) {
            sharedPreferences.edit().putBoolean(key, value).apply()
        }
    }

    val preferences = Preferences()
    var isTestDevice: Boolean = sharedPreferences.getBoolean("test_device", false)
    var isFreshInstall: Boolean = sharedPreferences.getBoolean("fresh_install", true)
    var fetchCount: Int = 0
}

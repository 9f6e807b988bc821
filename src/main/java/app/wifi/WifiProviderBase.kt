/*
 * Base for Wi-Fi info providers. It looks up the WifiManager once at construction, which is null
 * if the service is absent or of another type, and offers an access-Wi-Fi-state permission check.
 * Subclasses implement fetch.
 */
package app.wifi

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import atd.info.BaseInfoProvider
import permissions.PermissionChecker

abstract class WifiProviderBase(private val application: Application) : BaseInfoProvider() {

    private val wifiManager: WifiManager? = application.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    fun hasWifiStatePermission(): Boolean {
        return PermissionChecker.checkSelfPermission(application, android.Manifest.permission.ACCESS_WIFI_STATE) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun getWifiManager(): WifiManager? = wifiManager
}

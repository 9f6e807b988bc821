/*
 * Reports device-to-access-point Wi-Fi RTT support as a boolean result.
 */
package app.wifi

import android.app.Application
import android.os.Build
import atd.info.Result
import atd.strings.StringDecryptor

class WifiRttProvider(private val application: Application) : WifiProviderBase(application) {

    override fun fetch(): Result {

        // Below Android P, the deprecated WifiManager flag is read, and it is null when no manager
        // exists. From P on, a package-manager feature check is used, which never yields null.
        val supported = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION")
            getWifiManager()?.isDeviceToApRttSupported
        } else {
            application.packageManager.hasSystemFeature(StringDecryptor.decrypt(-924763643182180L))
        }
        // Only the pre-P path can reach this null-or-blank failure.
        return supported?.let { Result.Success.BooleanValue(it) } ?: Result.Failure(Result.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        @JvmField
        val PROVIDER_KEY: String = StringDecryptor.decrypt(-924875312331876L)
    }
}

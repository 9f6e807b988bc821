/*
 * Reports the data network type as an integer result. Below Android N it fails as unsupported.
 * Otherwise it needs read-phone-state permission or carrier privileges, and it fails as
 * null-or-blank only when no telephony manager is available.
 */
package app.telephony

import android.app.Application
import android.os.Build
import atd.info.Result
import atd.strings.StringDecryptor

class DataNetworkTypeProvider(application: Application) : BaseTelephonyProvider(application) {

    override fun fetch(): Result = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Result.Failure(Result.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
    } else {
        when {
            hasReadPhoneStatePermission() || hasCarrierPrivileges() -> getTelephonyManager()?.dataNetworkType?.let { Result.Success.IntValue(it) }
                ?: Result.Failure(Result.Failure.Reason.NULL_OR_BLANK)
            else -> Result.Failure(Result.Failure.Reason.MISSING_PERMISSION)
        }
    }

    companion object {
        @JvmField
        val PROVIDER_KEY: String = StringDecryptor.decrypt(-922629044436068L)
    }
}

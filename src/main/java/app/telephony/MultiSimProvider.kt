/*
 * Reports multi-SIM support as the integer the telephony manager returns. Below Android Q it fails
 * as unsupported, and without read-phone-state permission or carrier privileges it fails as
 * missing permission. A missing manager gives null-or-blank.
 */
package app.telephony

import android.app.Application
import android.os.Build
import atd.info.Result
import atd.strings.StringDecryptor

class MultiSimProvider(application: Application) : BaseTelephonyProvider(application) {

    override fun fetch(): Result = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        Result.Failure(Result.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
    } else {
        when {
            (hasReadPhoneStatePermission() || hasCarrierPrivileges()).not() -> Result.Failure(Result.Failure.Reason.MISSING_PERMISSION)
            else -> getTelephonyManager()?.isMultiSimSupported()?.let { Result.Success.IntValue(it) }
                ?: Result.Failure(Result.Failure.Reason.NULL_OR_BLANK)
        }
    }

    companion object {
        @JvmField
        val PROVIDER_KEY: String = StringDecryptor.decrypt(-922263972215908L)
    }
}

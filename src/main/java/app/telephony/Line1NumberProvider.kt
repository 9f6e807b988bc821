package app.telephony

import android.app.Application
import android.os.Build
import atd.info.Result
import atd.strings.StringDecryptor

class Line1NumberProvider(application: Application) : BaseTelephonyProvider(application) {

    /**
     * Read-phone-state only counts below Android Q. From Q on, the phone-number or SMS check must
     * pass instead.
     */
    private val hasPhoneStatePermission: Boolean
        get() = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasReadPhoneStatePermission()) ||
                hasPhoneNumberPermission() || hasSmsPermission()

    override fun fetch(): Result {
        if (!hasPhoneStatePermission && !hasCarrierPrivileges()) return Result.Failure(Result.Failure.Reason.MISSING_PERMISSION)
        return getTelephonyManager()?.line1Number?.let { Result.Success.StringValue(it) }
            ?: Result.Failure(Result.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        @JvmField
        val PROVIDER_KEY: String = StringDecryptor.decrypt(-921971914439780L)
    }
}

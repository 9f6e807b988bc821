/*
 * Reports the voicemail number as a string result and requires read-phone-state permission or
 * carrier privileges. Only a null manager or null number fails as null-or-blank, so an empty
 * string still counts as success.
 */
package app.telephony

import android.app.Application
import atd.info.Result
import atd.strings.StringDecryptor

class VoiceMailProvider(application: Application) : BaseTelephonyProvider(application) {

    override fun fetch(): Result {
        if (!hasReadPhoneStatePermission() && !hasCarrierPrivileges()) return Result.Failure(Result.Failure.Reason.MISSING_PERMISSION)
        return getTelephonyManager()?.voiceMailNumber?.let { Result.Success.StringValue(it) }
            ?: Result.Failure(Result.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        @JvmField
        val PROVIDER_KEY: String = StringDecryptor.decrypt(-924239657172068L)
    }
}

/*
 * Immutable snapshot: two loading flags, nullable phone and code, resend cooldown.
 */
package app.profile.verify

data class EditPhoneState(
    val isLoading: Boolean,
    val isRequestCodeLoading: Boolean,
    val phoneNumber: String?,
    val verificationCode: String?,
    val resendCoolDown: Long,
)

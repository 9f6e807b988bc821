package app.profile.verify

/**
 * State of the phone change screens: a request is running, a code was sent for checking, the
 * number being verified, the code entered, and the milliseconds left before a new code may be
 * asked for.
 */
data class VerifyPhoneUiState(
    val isLoading: Boolean,
    val isCodeSent: Boolean,
    val phoneNumber: String?,
    val verificationCode: String?,
    val countdown: Long,
)

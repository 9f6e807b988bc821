package state

/**
 * One-off event of the registration screens: either the flow is complete, or a page should show
 * an error (an invalid phone number, a wrong code, or the details of another failure).
 */
data class ErrorEvent(
    val isComplete: Boolean = false,
    val isInvalidPhoneNumberError: Boolean = false,
    val isInvalidVerificationCodeError: Boolean = false,
    val error: ErrorDetails? = null,
)

/**
 * What went wrong in a registration step; only the flags of the failure are set, and a failure
 * with no more specific flag is generic.
 */
data class ErrorDetails(
    val isGeneric: Boolean = false,
    val isInvalidNumber: Boolean = false,
    val isTooManyTries: Boolean = false,
    val isInvalidCode: Boolean = false,
    val isEmailTaken: Boolean = false,
)

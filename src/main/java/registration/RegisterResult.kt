package registration

import state.ErrorDetails

/**
 * State of the registration flow that the pages collect: the code was sent, the number belongs to
 * a new customer, the customer is signed in, or the last step failed with [error].
 */
data class RegisterResult(
    val isCodeSent: Boolean = false,
    val isNewUser: Boolean = false,
    val isVerified: Boolean = false,
    val error: ErrorDetails? = null,
)

package app.profile.verify

/** A code was sent for the number (or one sent a moment ago still holds): the code entry starts. */
object VerificationCodeSent

/** The number entered was rejected as invalid. */
object InvalidPhoneNumberEvent

/** Outcomes of checking the code: [ShowErrorBanner] for a failed request, and these two. */
sealed interface VerifyPhoneEvent {
    /** The new number was verified and saved. */
    object VerifySuccessEvent : VerifyPhoneEvent

    /** The code entered is not the one sent. */
    object InvalidCodeEvent : VerifyPhoneEvent
}

/** A request failed; the banner says why. */
typealias ShowErrorEvent = ShowErrorBanner

typealias VerifySuccessEvent = VerifyPhoneEvent.VerifySuccessEvent

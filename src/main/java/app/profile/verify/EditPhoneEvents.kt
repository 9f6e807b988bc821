package app.profile.verify

import ui.text.UiText

/** A code was sent: the code entry starts, expecting [codeLength] digits. */
data class StartAuthEvent(val codeLength: Int)

/** The number entered was rejected as invalid. */
object InvalidPhoneNumberEvent

/** A request failed; [error] says why. */
data class ShowErrorEvent(val error: UiText)

/** The new number was verified and saved. */
object VerifySuccessEvent

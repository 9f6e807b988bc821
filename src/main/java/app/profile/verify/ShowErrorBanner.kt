/*
 * Carries a UiText error as a VerifyPhoneEvent. Two instances are equal, and hash alike, exactly
 * when their errors are equal.
 */
package app.profile.verify

import ui.text.UiText

class ShowErrorBanner(val error: UiText) : VerifyPhoneEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowErrorBanner) return false

        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "ShowErrorBanner(error=$error)"
    }
}

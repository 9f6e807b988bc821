package app.marker

/**
 * Told by PhoneNumberInputView as the number is typed: it is valid, it changed (and is not known
 * to be valid yet), or the screen's confirm button should be disabled.
 */
interface PhoneNumberInputListener {
    fun onPhoneNumberValid() {}

    fun onPhoneNumberChanged() {}

    fun disableUpdateButton() {}
}

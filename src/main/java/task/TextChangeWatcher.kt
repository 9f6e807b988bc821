package task

import android.text.Editable
import android.text.TextWatcher
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Watches the number typed into a PhoneNumberInputView: each edit clears the error and tells the
 * listener the number changed; a number that parses as valid for the chosen country's dialling
 * code is then reported valid.
 */
class TextChangeWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val inputView = target as PhoneNumberInputView
        inputView.clearError()
        val listener = inputView.listener ?: return
        listener.onPhoneNumberChanged()
        val country = inputView.getCountry()
        try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val number = phoneNumberUtil.parse(country.dialCode + s.toString(), country.code)
            if (phoneNumberUtil.isValidNumber(number)) {
                listener.onPhoneNumberValid()
            }
        } catch (e: Exception) {
            // Not a number yet: it stays changed and not valid.
        }
    }
}

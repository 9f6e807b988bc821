/*
 * Reacts to text edits in several unrelated input screens, choosing behaviour by kind. Kinds 2 and
 * 3 act in onTextChanged and enable a button from the text length. Kinds 0 and 1 act in
 * afterTextChanged: they rewrite card expiry or card number input in place, then push validity
 * flags to AddCreditCardFragment and ask it to refresh its submit state. Because they edit the
 * Editable, the watcher is notified again, and the rewritten text must then pass the checks
 * unchanged.
 */
package app.valmenix

import android.text.Editable
import android.widget.EditText
import app.keyboard.CardValidator
import com.adyen.checkout.components.util.SimpleTextWatcher
import com.evnevik.customer.feature.payments.ui.common.CardDateInputLayout
import com.evnevik.customer.feature.payments.ui.common.CardNumberInputLayout
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.evnevik.customer.ui.main.booking.fullscreen.BookingFlightActivity
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.common.NextFloatingActionButton
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment

// Text watcher shared by several input fields; kind selects which field target is
class FieldTextWatcher(val target: Any, val kind: Int) : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            // The confirm button is enabled for any non-empty text.
            2 -> (target as BookingFlightActivity).binding.confirmButton.isEnabled = s.length > 0
            3 -> {
                val view = target as RegisterPage2VerifyFragment
                val binding = view.binding!!
                // Exactly four characters count as a complete code. It is forwarded to the
                // fragment, and any other length disables Next.
                if (s.length == 4) {
                    (binding.btnNext as NextFloatingActionButton).isEnabled = true
                    view.onTokenReceived(s.toString())
                } else (binding.btnNext as NextFloatingActionButton).isEnabled =
                    false
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            0 -> {
                // Adds the separator after the month, e.g. typing "123" becomes "12/3". This
                // re-triggers the watcher, and on that pass the text already contains the slash.
                if (s.length > 2 && !s.contains("/")) s.insert(2, "/")
                // Five characters with a slash, e.g. "12/34", mark the expiry valid. The month and
                // year values themselves are not checked here.
                if (s.length == 5 && s.contains("/")) {
                    val listener = (target as CardDateInputLayout).creditCardDateInputListener
                    if (listener != null) {
                        val fragment = listener as AddCreditCardFragment
                        fragment.cardExpiryValid = true
                        fragment.clearErrorState()
                        fragment.updateSubmitEnabled()
                    }
                } else if (s.length > 4 && !s.contains("/")) {
                    val listener = (target as CardDateInputLayout).creditCardDateInputListener
                    if (listener != null) {
                        val fragment = listener as AddCreditCardFragment
                        fragment.cardExpiryValid = false
                        fragment.showExpiryError()
                        fragment.updateSubmitEnabled()
                    }
                } else {
                    // Anything shorter (e.g. "12/2" after a deletion) is an incomplete expiry.
                    val listener = (target as CardDateInputLayout).creditCardDateInputListener
                    if (listener != null) {
                        val fragment = listener as AddCreditCardFragment
                        fragment.cardExpiryValid = false
                        fragment.updateSubmitEnabled()
                    }
                }
            }

            1 -> {

                // Expected format: groups of four digits separated by single spaces
                var cardNumberFormatted = s.length <= 19
                for (i in s.indices) {
                    cardNumberFormatted =
                        cardNumberFormatted && (if (i > 0 && (i + 1) % 5 == 0) ' ' == s[i] else s[i].isDigit())
                }

                if (!cardNumberFormatted) {
                    val len = s.length
                    // Up to 16 digits are copied in order, so the filled slots are contiguous and
                    // the unused tail stays at the null character.
                    val c = CharArray(16)
                    var index = 0
                    var index1 = 0
                    while (index < s.length && index1 < 16) {
                        if (s[index].isDigit()) c[index1++] = s[index]
                        index++
                    }
                    val clean = StringBuilder()
                    for (i in 0..15) {
                        if (c[i] != '\u0000') {
                            clean.append(c[i])
                            // Adds a space after the 4th, 8th and 12th digits; i < 15 prevents a
                            // space after the 16th. For example, "12345" becomes "1234 5", and
                            // "12a34" becomes "1234 " with a trailing space that the format check
                            // accepts.
                            if (i > 0 && i < 15 && (i + 1) % 4 == 0) clean.append(' ')
                        }
                    }

                    // Replacing the whole text notifies the watcher again. The new text is already
                    // formatted, so the rewrite is skipped on that pass.
                    s.replace(0, len, clean.toString())
                }

                // The digit count ignores the grouping spaces.
                val cardNumberWithoutSpaces = s.replace("\\s".toRegex(), "")
                // Anything short of 16 digits (e.g. 15 after a deletion) is an incomplete number.
                val numberListener = (target as CardNumberInputLayout).creditCardNumberInputListener
                // Fewer than 16 digits always clears the valid flag, but only when a listener is
                // attached.
                if (cardNumberWithoutSpaces.length < 16 && numberListener != null) {
                    val fragment = numberListener as AddCreditCardFragment
                    fragment.cardNumberValid = false
                    fragment.updateSubmitEnabled()
                }

                // The card icon is recomputed from the first four digits. Between 5 and 15 digits
                // it is left as set at this point.
                if (cardNumberWithoutSpaces.length == 4)
                    CardNumberInputLayout.updateCardIcon(target as CardNumberInputLayout, cardNumberWithoutSpaces)
                else if (cardNumberWithoutSpaces.length <= 3) {
                    val view = (target as CardNumberInputLayout)
                    view.creditCardNumberInputListener
                    (view.binding.editCardNumber as EditText).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_round_credit_card_mono900_24dp,
                        0,
                        0,
                        0
                    )
                } else if (cardNumberWithoutSpaces.length == 16) {
                    // A full 16 digits is checked against the Luhn sum and reported to the fragment.
                    val view = (target as CardNumberInputLayout)
                    CardNumberInputLayout.updateCardIcon(view, cardNumberWithoutSpaces)
                    val listener = view.creditCardNumberInputListener
                    if (listener != null) {
                        // Only a complete number reaches the Luhn check. Its result decides both
                        // the flag and whether the fragment shows or clears the error.
                        val isValid = CardValidator.isLuhnValid(cardNumberWithoutSpaces)
                        val fragment = listener as AddCreditCardFragment
                        fragment.cardNumberValid = isValid
                        if (isValid) {
                            fragment.clearErrorState()
                        } else {
                            fragment.showNumberError()
                        }
                        fragment.updateSubmitEnabled()
                    }
                }

            }
        }

    }
}

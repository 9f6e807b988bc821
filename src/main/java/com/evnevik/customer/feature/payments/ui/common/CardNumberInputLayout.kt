/*
 * Wraps the card number edit text the same way as the expiry field. The binding is inflated into
 * this layout, and a FieldTextWatcher built with this layout follows every edit. The listener can
 * be set directly or through the setter. A static helper lets other code replace the field's
 * leading drawable with the icon for the card type detected from the digits.
 */
package com.evnevik.customer.feature.payments.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.keyboard.CardValidator
import app.valmenix.CreditCardNumberInputListener
import app.valmenix.FieldTextWatcher
import com.ecabsmobileapplication.databinding.ViewCardNumberInputBinding

/**
 * Card number field; its watcher formats the digits in groups of four and reports validity to the
 * listener.
 */
class CardNumberInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Attached to this layout on inflation, so the field exists before init adds the watcher.
     */
    val binding = ViewCardNumberInputBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmField
    var creditCardNumberInputListener: CreditCardNumberInputListener? = null

    var text: String
        get() = binding.editCardNumber.text.toString()
        set(value) = binding.editCardNumber.setText(value)

    init {
        // Setting text through the text property also goes through this watcher, because setText
        // notifies text watchers.
        binding.editCardNumber.addTextChangedListener(FieldTextWatcher(this, 1))
    }

    fun setCreditCardNumberInputListener(listener: CreditCardNumberInputListener?) {
        creditCardNumberInputListener = listener
    }

    /**
     * Forwards the enabled state to the inner field, which FrameLayout does not do by itself.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.editCardNumber.isEnabled = enabled
    }

    companion object {
        /**
         * Shows the icon of the card type the digits start with.
         */
        @JvmStatic
        fun updateCardIcon(view: CardNumberInputLayout, cardNumber: String) {
            // The icon goes in the start slot, so it sits on the left in left-to-right layouts and
            // on the right in right-to-left ones. The three zeros clear the other drawables.
            view.binding.editCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(
                CardValidator.cardIconResource(CardValidator.detectCardType(cardNumber)), 0, 0, 0
            )
        }
    }
}

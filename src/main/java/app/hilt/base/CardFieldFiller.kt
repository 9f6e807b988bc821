/*
 * Writes a string into either the card-number or the expiry-date input of an
 * AddCreditCardFragment, then removes the matching key from a SavedStateHandle. That removal lets
 * each passed value be applied only once. invoke forwards to fillField, so an instance can serve
 * as a one-argument callback of arity one.
 */
package app.hilt.base

import androidx.lifecycle.SavedStateHandle

import com.evnevik.customer.feature.payments.ui.common.CardDateInputLayout
import com.evnevik.customer.feature.payments.ui.common.CardNumberInputLayout
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment

import kotlin.jvm.internal.Lambda

class CardFieldFiller(
    private val fragment: AddCreditCardFragment,
    private val navController: SavedStateHandle,
    private val kind: Int
) : Lambda<Unit>(1),
    (String?) -> Unit {

    // Kind 0 fills the card number, any other kind the expiry date
    fun fillField(value: String?) {
        when (kind) {
            // A null value throws here before the removal below runs, so the saved-state key then
            // stays in place.
            0 -> (fragment.binding!!.textInputCardNumber as CardNumberInputLayout).text = value!!
            else -> (fragment.binding!!.textInputExpDate as CardDateInputLayout).text = value!!
        }
        navController.remove<String>(if (kind == 0) "card_number" else "card_expiry")
    }

    override fun invoke(value: String?) {
        fillField(value)
    }
}

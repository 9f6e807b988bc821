/*
 * Wraps a saved credit card as a selectable payment method row; equality and hash cover both the
 * card and its mutable selection flag, while the adapter separately deduplicates cards by their
 * id.
 */
package app.payment.methods

import com.evnevik.customer.data.model.table.CreditCard

class CreditCardItem(val creditCard: CreditCard, isSelected: Boolean) : PaymentMethodItem() {

    override var selected: Boolean = isSelected

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditCardItem) return false
        return creditCard == other.creditCard
                && selected == other.selected
    }

    override fun hashCode(): Int {
        var result = creditCard.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreditCardItem(creditCard=$creditCard, isSelected=$selected)"
    }
}

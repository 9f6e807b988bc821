/*
 * Wraps a business account as a selectable row in the payment method list; equality and hash
 * combine the account with the current selection flag, so the same account selected and unselected
 * compares unequal.
 */
package app.payment.methods

import com.evnevik.customer.data.model.businessaccounts.BusinessAccount

class BusinessAccountItem(val businessAccount: BusinessAccount, isSelected: Boolean) :
    PaymentMethodItem() {

    override var selected: Boolean = isSelected

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BusinessAccountItem) return false
        return businessAccount == other.businessAccount
                && selected == other.selected
    }

    override fun hashCode(): Int {
        var result = businessAccount.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    override fun toString(): String {
        return "BusinessAccountItem(businessAccount=$businessAccount, isSelected=$selected)"
    }
}

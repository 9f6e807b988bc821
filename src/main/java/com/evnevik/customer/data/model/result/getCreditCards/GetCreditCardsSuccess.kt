/*
 * Success result wrapping an optional list of credit cards, with value-style equality written by
 * hand.
 */
package com.evnevik.customer.data.model.result.getCreditCards

import com.evnevik.customer.data.model.table.CreditCard

sealed class GetCreditCardsSuccess {

    class Success(
        private val creditCards: java.util.ArrayList<CreditCard>?
    ) : GetCreditCardsSuccess() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (creditCards != other.creditCards) return false

            return true
        }

        override fun hashCode(): Int {
            return creditCards.hashCode()
        }

        override fun toString(): String {
            return "Success(creditCards=$creditCards)"
        }

    }

}

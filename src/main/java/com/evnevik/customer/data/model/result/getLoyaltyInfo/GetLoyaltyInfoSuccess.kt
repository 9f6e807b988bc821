/*
 * Success result wrapping loyalty info that may be null, with hand-written equality on that one
 * field.
 */
package com.evnevik.customer.data.model.result.getLoyaltyInfo

import com.evnevik.customer.data.model.loyalty.LoyaltyInfo

sealed class GetLoyaltyInfoSuccess {

    class Success(
            val loyaltyInfo: LoyaltyInfo?
    ) : GetLoyaltyInfoSuccess() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (loyaltyInfo != other.loyaltyInfo) return false

            return true
        }

        override fun hashCode(): Int {
            // A null loyaltyInfo hashes to 0 through Kotlin's nullable hashCode, and two wrappers
            // holding null compare equal.
            return loyaltyInfo.hashCode()
        }

        override fun toString(): String {
            return "Success(loyaltyInfo=$loyaltyInfo)"
        }
    }

}

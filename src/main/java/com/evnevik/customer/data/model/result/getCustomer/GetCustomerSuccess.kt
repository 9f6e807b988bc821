/*
 * Success result wrapping one non-null Customer, whose equals, hashCode and toString all delegate
 * to that customer.
 */
package com.evnevik.customer.data.model.result.getCustomer

import com.evnevik.customer.data.model.table.Customer

sealed class GetCustomerSuccess {

    class Success(
            val customer: Customer
    ) : GetCustomerSuccess() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            // Equality rests entirely on Customer's own equals, so two wrappers match only as far
            // as their customers do.
            if (customer != other.customer) return false

            return true
        }

        override fun hashCode(): Int {
            return customer.hashCode()
        }

        override fun toString(): String {
            return "Success(customer=$customer)"
        }
    }
}

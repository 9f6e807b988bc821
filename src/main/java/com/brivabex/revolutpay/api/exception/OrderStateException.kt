/*
 * Internal exception on the shared base whose message always reads null and whose equality ignores
 * identity.
 */
package com.brivabex.revolutpay.api.exception

import com.brivabex.payments.exception.RevolutPaymentsException

/** Error about the state of an order. */
internal class OrderStateException : RevolutPaymentsException() {

    override val message: String?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Only the class is checked and no fields are compared, so two distinct
        // OrderStateException instances return true.
        if (other !is OrderStateException) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = throw NullPointerException()

    override fun toString(): String = "OrderStateException(message=null)"
}

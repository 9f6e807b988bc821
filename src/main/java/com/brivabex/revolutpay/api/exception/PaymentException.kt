/*
 * Public exception on the shared base whose cause always reads null; equals accepts any
 * PaymentException, and the constant zero hash keeps equal instances hashing alike.
 */
package com.brivabex.revolutpay.api.exception

import com.brivabex.payments.exception.RevolutPaymentsException

public class PaymentException : RevolutPaymentsException() {

    override val cause: Throwable?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PaymentException) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = 0

    override fun toString(): String = "PaymentException(cause=null)"
}

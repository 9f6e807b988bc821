/*
 * Pairs a stored credit card with a position and a success flag.
 */
package com.evnevik.customer.data.model.payment

import com.evnevik.customer.data.model.table.CreditCard

data class CreditCardInfo(
    val creditCard: CreditCard,
    val position: Int,
    val isSuccess: Boolean
)

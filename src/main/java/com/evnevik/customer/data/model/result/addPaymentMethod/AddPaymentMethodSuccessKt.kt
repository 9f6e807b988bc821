/*
 * Brand strings that AdditionalData.paymentMethodCode maps to the codes 1, 3 and 4.
 */
@file:JvmName("AddPaymentMethodSuccessKt")

package com.evnevik.customer.data.model.result.addPaymentMethod

const val PAYMENT_METHOD_TYPE_VISA = "visa"
const val PAYMENT_METHOD_TYPE_MASTERCARD = "mc"
const val PAYMENT_METHOD_TYPE_MAESTRO = "maestro"

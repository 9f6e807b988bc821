/*
 * Enumerates two payment providers, each paired with a lowercase string identifier.
 */
package com.evnevik.customer.data.model.payment

enum class PaymentProvider(val value: String) {
    ADYEN("adyen"),
    REVOLUT("revolut");

    companion object
}

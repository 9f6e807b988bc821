/*
 * Wraps the stored payment methods list, which is null when the JSON omits stored_payment_methods.
 */
package com.evnevik.customer.data.model.response

import com.evnevik.customer.data.model.payment.StoredPaymentMethod

import com.google.gson.annotations.SerializedName

data class ResponseGetPaymentMethods(
        @SerializedName("stored_payment_methods")
        var storedPaymentMethods: List<StoredPaymentMethod>?
)

/*
 * Success of deleting a payment method, holding the text Gson reads from the "response" key.
 */
package com.evnevik.customer.data.model.result.deletePaymentMethod

import com.google.gson.annotations.SerializedName

sealed class DeletePaymentMethodSuccess {
    data class Success(
        @SerializedName("response") var response: String
    ): DeletePaymentMethodSuccess()
}

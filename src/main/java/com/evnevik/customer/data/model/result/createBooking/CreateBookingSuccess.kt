/*
 * Successful booking result that Gson fills from the JSON id, price and optional payment keys.
 */
package com.evnevik.customer.data.model.result.createBooking

import com.evnevik.customer.data.model.payment.PaymentDetails
import com.google.gson.annotations.SerializedName

sealed class CreateBookingSuccess {
    /**
     * payment is nullable and private, so callers get only bookingId and price.
     */
    data class Success(
        @SerializedName("id")
        var bookingId: Int,

        @SerializedName("price")
        var price: Int,

        @SerializedName("payment")
        private var payment: PaymentDetails?

    ) : CreateBookingSuccess()
}

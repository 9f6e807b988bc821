/*
 * Booking update body with an optional price quotation id and an optional integer price
 * adjustment.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestUpdateBooking(

    @SerializedName("price_quotation_id")
    private var priceQuotationId: Int?,

    @SerializedName("price_adjustment")
    private var priceAdjustment: Int?
)

package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Both fields are nullable Ints, so either one can be left out of an update.
 */
data class RequestUpdateBooking(

    @SerializedNameAnnotation("price_quotation_id")
    private var priceQuotationId: Int?,

    @SerializedNameAnnotation("price_adjustment")
    private var priceAdjustment: Int?
)

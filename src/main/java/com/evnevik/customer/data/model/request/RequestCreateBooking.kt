/*
 * Describes a booking to create as a Gson-serialized JSON body whose keys are the hyphenated names
 * in the annotations. Only accountId, accountName, waitingTime, promoCode, voucherId and payment
 * are nullable; every other field must be supplied.
 */
package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.payment.PaymentDetails
import com.google.gson.annotations.SerializedName

data class RequestCreateBooking(
    @SerializedName("vehicle-type-code")
    val vehicleTypeCode: String,
    @SerializedName("payment-type")
    val paymentMethod: String,
    @SerializedName("waypoints")
    val waypoints: List<WayPoint>,
    @SerializedName("passengers")
    var passengers: Int,
    @SerializedName("pickup-time")
    val pickupTime: String,
    @SerializedName("account-id")
    val accountId: String?,
    @SerializedName("account-name")
    val accountName: String?,
    @SerializedName("notes")
    val notes: String,
    @SerializedName("flight-no")
    val flightNo: String,
    @SerializedName("extras")
    val extras: List<String>,
    @SerializedName("waiting-time")
    val waitingTime: Int?,
    @SerializedName("price-quotation-id")
    val priceQuotationId: Int,
    @SerializedName("promo-code")
    val promoCode: String?,
    @SerializedName("voucher-id")
    val voucherId: String?,
    @SerializedName("payment")
    val payment: PaymentDetails?
)

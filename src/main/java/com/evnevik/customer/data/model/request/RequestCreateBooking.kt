package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.payment.PaymentDetails
import jm.c_2

/**
 * passengers is the only var, so it can change after construction. Notes, flightNo and extras are
 * non-null and always need a value, while account, promo, voucher, waiting time and payment may be
 * null.
 */
data class RequestCreateBooking(
    @c_2("vehicle-type-code")
    val vehicleTypeCode: String,
    @c_2("payment-type")
    val paymentMethod: String,
    @c_2("waypoints")
    val waypoints: List<WayPoint>,
    @c_2("passengers")
    var passengers: Int,
    @c_2("pickup-time")
    val pickupTime: String,
    @c_2("account-id")
    val accountId: String?,
    @c_2("account-name")
    val accountName: String?,
    @c_2("notes")
    val notes: String,
    @c_2("flight-no")
    val flightNo: String,
    @c_2("extras")
    val extras: List<String>,
    @c_2("waiting-time")
    val waitingTime: Int?,
    @c_2("price-quotation-id")
    val priceQuotationId: Int,
    @c_2("promo-code")
    val promoCode: String?,
    @c_2("voucher-id")
    val voucherId: String?,
    @c_2("payment")
    val payment: PaymentDetails?
)

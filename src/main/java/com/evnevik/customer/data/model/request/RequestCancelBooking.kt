package com.evnevik.customer.data.model.request

import jm.c_2

/**
 * The body carries only the reason text and no booking identifier.
 */
data class RequestCancelBooking(
    @c_2("reason")
    val reason: String
)

package com.evnevik.customer.data.model.loyalty

import jm.c_2

/**
 * All fields are private, so outside code reaches them only through data class functions.
 */
data class LoyaltyEligibility(
    @c_2("is_eligible")
    private var isEligible: Boolean,
    @c_2("no_of_bookings_done")
    private var noOfBookingsDone: Int,
    @c_2("no_of_bookings_to_be_eligible")
    private var noOfBookingsToBeEligible: Int
)

/*
 * Receives loyalty eligibility from JSON through Gson; all three fields are private and keyed by
 * snake_case names.
 */
package com.evnevik.customer.data.model.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyEligibility(
    @SerializedName("is_eligible")
    private var isEligible: Boolean,
    @SerializedName("no_of_bookings_done")
    private var noOfBookingsDone: Int,
    @SerializedName("no_of_bookings_to_be_eligible")
    private var noOfBookingsToBeEligible: Int
)

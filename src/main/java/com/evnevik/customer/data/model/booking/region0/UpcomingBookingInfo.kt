package com.evnevik.customer.data.model.booking.region0

/**
 * Bundles the upcoming booking info into one immutable value.
 */
data class UpcomingBookingInfo(
    val bookingTime: String? = null,
    val bookingsCount: Int? = null,
    val isToday: Boolean? = null,
    val bookingId: String? = null,
    val tenantId: String? = null,
    val hasNextPage: Boolean = false,
    val isIn15MinutesOrLess: Boolean = false
)

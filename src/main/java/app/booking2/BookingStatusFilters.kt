package app.booking2

/**
 * Booking statuses sent as bookingStatus[] to GET bookings for each rides tab.
 */
object BookingStatusFilters {
    @JvmField
    val UPCOMING = arrayOf(
        "RESERVED",
        "DISPATCHED",
        "ACCEPTED",
        "CAB_ARRIVED_AT_PICKUP",
        "TRIP_STARTED",
        "CAB_ARRIVED_AT_INTERMEDIARY_WAYPOINT",
        "TRIP_ONGOING",
        "CAB_ARRIVED_AT_DROPOFF",
    )

    @JvmField
    val COMPLETED = arrayOf("TRIP_ENDED", "COMPLETED")

    @JvmField
    val CANCELLED = arrayOf("CANCELLED", "NO_SHOW")
}

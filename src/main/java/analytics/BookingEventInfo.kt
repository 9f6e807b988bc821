package analytics

/** What the analytics events of a booking request carry about the booking. */
data class BookingEventInfo(
    val bookingId: Int,
    val bookingIsASAP: Boolean,
    val pickupDateTime: String?,
    val price: Int,
    val currency: String?,
    val origin: String,
    val destination: String,
    val vehicleType: String,
    val paymentMethod: String?,
)

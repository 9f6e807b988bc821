/*
 * Carries a cancelled booking's id, price, optional currency, addresses, vehicle and payment.
 */
package booking.events

data class BookingCancelledEventInfo(
    val bookingId: Int,
    val price: Int,
    val currencyCode: String?,
    val pickupAddress: String,
    val dropoffAddress: String,
    val vehicleTypeCode: String,
    val paymentMethod: String,
)

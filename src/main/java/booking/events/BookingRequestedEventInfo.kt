/*
 * Describes a requested booking: id, ASAP flag, optional pickup time, price, currency, addresses,
 * vehicle and payment.
 */
package booking.events

data class BookingRequestedEventInfo(
    val bookingId: Int,
    val isASAP: Boolean,
    val pickupDateTime: String?,
    val price: Int,
    val currencyCode: String?,
    val pickupAddress: String,
    val dropoffAddress: String,
    val vehicleTypeCode: String,
    val paymentMethod: String,
)

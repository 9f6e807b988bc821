/*
 * Wraps the booking web service and the local booking DAO. The three suspend calls run their
 * request inside safeApiCall from BaseRepository, and each hands it the error value to use.
 * bookingUpdate and mapToBooking touch only the database. mapToBooking turns a server booking into
 * a Booking that keeps the locally stored id and payment fields, but it saves nothing; saving is
 * left to bookingUpdate.
 */
package app.booking2

import app.database.BaseRepository
import app.database2.BookingDao
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.request.RequestCreateBooking
import com.evnevik.customer.data.model.request.RequestRideSharingSession
import com.evnevik.customer.data.model.ridesharing.RideSharingSession
import com.evnevik.customer.data.model.result.createBooking.CreateBookingError
import com.evnevik.customer.data.model.result.getBooking.GetBookingError
import com.evnevik.customer.data.model.result.getBooking.GetBookingSuccess
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import result.ErrorResult
import result.SuccessResult
import tenant.TenantRepository

class BookingRepository(
    val bookingDao: BookingDao,
    val bookingsWebService: BookingsWebService,
    val tenantRepository: TenantRepository,
) : BaseRepository() {

    /**
     * The error value names the id, so bookingId 7 gives the message "Error fetching booking for
     * Id: 7".
     */
    suspend fun fetchBooking(bookingId: Int) = safeApiCall(
        GetBookingError.Error("Error fetching booking for Id: $bookingId")
    ) {
        getBookingSuspend(bookingId)
    }

    /**
     * POST bookings; on success the booking gets the server's id and price and is stored.
     */
    suspend fun createBooking(request: RequestCreateBooking, booking: Booking) = safeApiCall(
        CreateBookingError.Error("Error creating booking")
    ) {
        createBookingSuspend(request, booking)
    }

    /**
     * The link and code that share the booking's ride (a RideSharingSession), or an error when
     * the backend refuses.
     */
    suspend fun createRideSharingSession(bookingId: Int) = safeApiCall(Unit) {
        // The id goes out as a string inside RequestRideSharingSession, so 42 becomes "42". It is
        // encoded by hand because the endpoint takes a raw RequestBody.
        val request = Json.encodeToString(RequestRideSharingSession.serializer(), RequestRideSharingSession(bookingId.toString()))
        val response = bookingsWebService.createRideSharingSession(request.toRequestBody("application/json".toMediaType()))
        // Retrofit's body() is null for a non-successful response, so both checks decide the
        // branch. body.string() consumes the stream and can be read only once.
        val body = response.body()
        if (response.isSuccessful && body != null) {
            SuccessResult(Json.decodeFromString(RideSharingSession.serializer(), body.string()))
        } else {
            // Any refusal collapses to ErrorResult(Unit), so callers cannot tell a bad status from
            // an empty body.
            ErrorResult(Unit)
        }
    }

    /**
     * Stores the booking in the local database.
     */
    fun bookingUpdate(booking: Booking) {
        // This writes through bookingDao only and sends no request.
        bookingDao.save(booking)
    }

    fun mapToBooking(response: GetBookingSuccess.Success): Booking {

        // Starts from a fresh Booking and copies the server fields one by one. Only flightNumber
        // and vehicleTypeCode get a fallback, where a null becomes an empty string; the rest are
        // copied as they come.
        val booking = Booking()
        booking.bookingId = response.bookingId
        booking.waypoints = response.waypoints.toMutableList()
        booking.pickupDateTime = response.pickupTime
        booking.isASAP = response.isAsap
        booking.driverNote = response.driverNotes
        booking.flightNo = response.flightNumber ?: ""
        booking.vehicleTypeCode = response.vehicleTypeCode ?: ""
        booking.price = response.price
        booking.accountId = response.accountId
        booking.accountName = response.accountName
        booking.pricingDetails = response.pricingDetails
        booking.discountValue = response.discountValue
        booking.status = response.status
        booking.payable = response.payable
        booking.rateable = response.rateable
        booking.rating = response.rating
        booking.paymentMethod = response.paymentMethod
        booking.paymentStatus = response.paymentStatus
        booking.assignedVehicle = response.assignedVehicle
        booking.waitingTime = response.waitingTime
        booking.waitTime = response.waitTime
        booking.cabArrivedAtPickup = response.cabArrivedAtPickup
        booking.promoCode = response.promoCode
        booking.voucherId = response.voucherId
        booking.priceQuotationId = response.priceQuotationId
        booking.cancellationStatus = response.cancellationStatus

        // Retrieve existing booking details from local database
       val existingBooking = bookingDao.getBooking(response.bookingId)

        // These four fields are not taken from the response but from the row already stored under
        // the same bookingId. For bookingId 42 with a stored row, the local id, payment details,
        // card type and token are kept; with no stored row they stay at their Booking() defaults.
        existingBooking?.let { oldBooking ->
            booking.id = oldBooking.id
            booking.paymentDetails = oldBooking.paymentDetails
            booking.paymentCardType = oldBooking.paymentCardType
            booking.paymentToken = oldBooking.paymentToken
        }



        return booking
    }
}

/*
 * Submits a booking built from a CreateBookingDto through the view model's bookings repository and
 * publishes the outcome to the view model's fare estimate. A loading flag on the view model
 * rejects overlapping calls and is cleared on success, on error and when anything inside the try
 * block throws. The booking DTO is changed in place first: its pickup time is reformatted, its
 * waypoints are typed and its driver note and waiting time are adjusted, then copied into a
 * RequestCreateBooking. Each CreateBookingError subtype sets its own fare state.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.dto.CreateBookingDto
import com.evnevik.customer.data.model.payment.PaymentDetails
import com.evnevik.customer.data.model.payment.PaymentProcessor
import com.evnevik.customer.data.model.request.RequestCreateBooking
import com.evnevik.customer.data.model.result.createBooking.CreateBookingError
import com.evnevik.customer.ui.main.MainViewModel
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import result.ErrorResult
import result.SuccessResult
import tenant2.TenantRegions

internal suspend fun createBooking(
    viewModel: MainViewModel,
    dto: CreateBookingDto
) {
    // Ignore the request while another booking is being created
    if (viewModel.isBookingLoading) return
    // The flag is cleared in both result branches, and also when one of the steps below throws.
    viewModel.isBookingLoading = true

    val mutableFare = viewModel.fareEstimate
    val repo = viewModel.bookingsRepository
    val result = try {

    val bookingDto = dto.booking
    // A scheduled pickup string is parsed as an ISO offset date-time, with the tenant's timezone
    // as the formatter's override zone, and written back out in ISO offset form; an ASAP booking
    // sends an empty string.
    val pickupDateTime = if (!bookingDto.isASAP) {
        val timeZone = TenantRegions.timezoneOf(repo.tenantRepository.tenant)
        val baseFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        val formatter = baseFormatter.withLocale(Locale.getDefault()).withZone(timeZone)
        val zonedDateTime = ZonedDateTime.parse(bookingDto.pickupDateTime, formatter)
        zonedDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    } else {
        ""
    }

    // A null pickup waypoint throws here, inside the try, so the catch below still clears the
    // loading flag.
    val pickup = bookingDto.pickupWaypoint!!
    // The driver note is overwritten with the pickup's note, so any earlier note on the booking
    // DTO is lost.
    bookingDto.driverNote = pickup.driverNote

    // First waypoint is the pickup, last one the drop-off, the rest are stops in between
    bookingDto.waypoints.forEachIndexed { index, wp ->
        when (index) {
            // When takes the first matching branch, so a single waypoint becomes PICKUP even
            // though it is also the last index; with three waypoints the types are PICKUP,
            // GENERIC, DROPOFF.
            0 -> {
                wp.type = WayPoint.TYPE.PICKUP
                wp.lastStop = false
                val savedPlaceInfo = wp.savedPlaceInfo
                if (!savedPlaceInfo.isNullOrEmpty()) {
                    val driverNote = bookingDto.driverNote
                    // Saved place info goes on a new line, so note "Gate 3" with info "Lobby"
                    // becomes "Gate 3\nLobby".
                    bookingDto.driverNote = "$driverNote\n${wp.savedPlaceInfo}"
                }
            }

            bookingDto.waypoints.lastIndex -> {
                wp.type = WayPoint.TYPE.DROPOFF
                wp.lastStop = true
            }

            else -> {
                wp.type = WayPoint.TYPE.GENERIC
                wp.lastStop = false
            }
        }
    }

    // A negative waiting time such as -5 is sent as 0.
    if (bookingDto.waitingTime < 0) {
        bookingDto.waitingTime = 0
    }

    val request = RequestCreateBooking(
        vehicleTypeCode = bookingDto.vehicleTypeCode,
        paymentMethod = bookingDto.paymentMethod,
        waypoints = bookingDto.waypoints,
        passengers = bookingDto.passengers,
        pickupTime = pickupDateTime,
        accountId = bookingDto.accountId,
        accountName = bookingDto.accountName,
        notes = bookingDto.driverNote,
        flightNo = bookingDto.flightNo,
        extras = bookingDto.extras,
        waitingTime = if (bookingDto.isASAP) bookingDto.waitingTime else null,
        priceQuotationId = bookingDto.priceQuotationId,
        promoCode = bookingDto.promoCode,
        voucherId = bookingDto.voucherId,
        payment = PaymentDetails(dto.googlePayToken, bookingDto.paymentToken, PaymentProcessor())
    )

    // The repository's result is the value of the whole try expression.
    repo.createBooking(request, bookingDto)
    } catch (e: Throwable) {
        // The throwable is rethrown after the flag is reset, so a later call is not blocked.
        viewModel.isBookingLoading = false
        throw e
    }
    when (result) {
        is SuccessResult -> {
            viewModel.isBookingLoading = false
            // The selected voucher is deleted and cleared only after a successful booking.
            viewModel.selectedVoucher?.let {
                viewModel.loyaltyRepository.deleteVoucher(it)
                viewModel.selectedVoucher = null
            }
            mutableFare.setValue(LoadingState.INSTANCE)

        }

        is ErrorResult -> {
            viewModel.isBookingLoading = false
            val error = result.error as CreateBookingError
            // Each error subtype maps to a different fare state.
            when (error) {
                is CreateBookingError.InvalidVoucher -> {
                    mutableFare.setValue(SuccessState.INSTANCE)
                }

                is CreateBookingError.FullyBooked -> {
                    mutableFare.setValue(ErrorState.INSTANCE)
                }

                is CreateBookingError.PrebookDenied -> {
                    mutableFare.setValue(EmptyState.INSTANCE)
                }

                is CreateBookingError.Error -> {
                    mutableFare.setValue(IdleState.INSTANCE)
                }
            }
        }
    }
}

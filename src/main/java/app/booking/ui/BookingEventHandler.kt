/*
 * Dispatches one callback result to a booking fragment, with the constructor's action code
 * deciding how the argument is cast and handled: 0 treats it as a list of R0Booking, 1 as a
 * nullable customer name, 2 as nullable WaitingTimes, and any other code as a BookingEvent whose
 * subtype selects the outcome. Each path reads or changes state held by the fragment and its
 * mainViewModel and bookingViewModel, mostly the shared booking object. Paths end by routing the
 * fragment onward or by hiding its loading indicator. The BookingStatusUnknown branch builds a
 * second handler with action 0 and hooks it to mainViewModel.error before loadUpcomingBookings, so
 * that path carries on in the action 0 branch.
 */
package app.booking.ui

import analytics.BookingEventInfo
import androidx.core.os.bundleOf
import androidx.lifecycle.t1_2
import ui.banner.BannerError
import ui.banner.BannerPopup
import app.main.coroutines.LoadingState as BookingCreated
import app.main.coroutines.LoyaltyItemClickListener as BookingEvent
import app.main.coroutines.IdleState as BookingStatusUnknown
import app.main.coroutines.ErrorState as FullyBooked
import app.main.coroutines.SuccessState as InvalidVoucher
import app.main.coroutines.EmptyState as PrebookNotAllowed
import com.appsflyer.AppsFlyerLib
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.dto.CreateBookingDto
import vh.AlertDialogBuilder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.HashMap
import java.util.Locale

/**
 * action is fixed at construction and picks the branch on every call, so a handler built for one
 * kind of result must only be given that kind.
 */
class BookingEventHandler(
    private val fragment: AbstractBookingFragment,
    private val action: Int,
) : Function1<Any?, Unit> {
    /**
     * No branch checks the type of param before casting it, so an argument of the wrong type
     * throws at the cast instead of being ignored.
     */
    override fun invoke(param: Any?) {
        when (action) {
            0 -> {
                val bookings = param as List<R0Booking>
                // The return is needed because first() below throws NoSuchElementException on an
                // empty list; before returning, the generic error banner is shown and loading is
                // hidden.
                if (bookings.isEmpty()) {
                    BannerPopup(
                        fragment.requireContext(),
                        BannerError(fragment.getString(com.ecabsmobileapplication.R.string.error_generic)),
                    ).show(fragment.requireView())
                    fragment.showLoading(false)
                    t1_2.D0(fragment.requireContext(), "booking_failed", null)
                    return
                }
                val r0Booking = bookings.first()
                // Only the first booking is looked at: an asap booking resets the ASAP flow, any
                // other starts pre-booking with its bookingId.
                if (r0Booking.asap) fragment.resetAsapBooking() else fragment.startPreBooking(r0Booking.bookingId)
            }

            1 -> {
                // A null name creates no booking; the else branch only hides the loading
                // indicator.
                val customerName = param as String?
                if (customerName != null) {
                    // The DTO is built from the shared booking as it stands when this callback
                    // runs, so earlier edits to mainViewModel.booking are included.
                    val dto = CreateBookingDto(fragment.mainViewModel.booking, customerName)
                    fragment.submitBooking(dto)
                } else {
                    fragment.showLoading(false)
                }
            }

            2 -> {
                val times = param as WaitingTimes?
                fragment.bookingViewModel.applyWaitingTimes(times, fragment.mainViewModel.booking.isASAP)
                times?.let {
                    fragment.waitingTimes = it
                    // ASAP bookings get the detailed waiting-time view, pre-bookings the plain
                    // list.
                    if (fragment.mainViewModel.booking.isASAP) {
                        fragment.showWaitingTimeDetails(fragment.waitingTimes!!)
                    } else {
                        fragment.showWaitingTimes(fragment.waitingTimes!!)
                    }
                }
            }

            else -> {
                // Any action other than 0, 1 or 2 lands here; the inner when has no else branch,
                // so a BookingEvent of any other subtype does nothing.
                param as BookingEvent
                when (param) {
                    is BookingCreated -> {
                        val bookingId = fragment.mainViewModel.booking.bookingId
                        val isASAP = fragment.mainViewModel.booking.isASAP
                        val pickupDateTime = fragment.mainViewModel.booking.pickupDateTime
                        val price = fragment.mainViewModel.booking.price
                        val currency = fragment.tenant?.currency?.isoCode
                        // Both waypoints are asserted non-null, so a booking lacking pickup or
                        // dropoff throws NullPointerException here, before either tracking call.
                        val origin = fragment.mainViewModel.booking.pickupWaypoint!!.address
                        val destination = fragment.mainViewModel.booking.dropoffWaypoint!!.address
                        val vehicleTypeCode = fragment.mainViewModel.booking.vehicleTypeCode
                        val paymentMethod = fragment.mainViewModel.booking.paymentMethod

                        val bookingEventInfo =
                            BookingEventInfo(
                                bookingId = bookingId,
                                bookingIsASAP = isASAP,
                                pickupDateTime = pickupDateTime,
                                price = price,
                                currency = currency,
                                origin = origin,
                                destination = destination,
                                vehicleType = vehicleTypeCode,
                                paymentMethod = paymentMethod,
                            )

                        val context = fragment.requireActivity().applicationContext
                        // ASAP uses the current local date; a pre-booking's pickupDateTime must
                        // carry an offset or parse throws DateTimeParseException, and the offset
                        // is dropped rather than applied, so the date is the one written in the
                        // string.
                        val startDate =
                            if (isASAP) {
                                LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
                            } else {
                                LocalDateTime.parse(pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME).format(DateTimeFormatter.ISO_LOCAL_DATE)
                            }
                        // Falls back to the default locale's currency when the tenant or its
                        // currency is null; Currency.getInstance throws IllegalArgumentException
                        // for a locale with no supported country, such as a language-only locale.
                        val currencyCode: String = currency ?: Currency.getInstance(Locale.getDefault()).currencyCode
                        t1_2.D0(
                            context,
                            "purchase",
                            bundleOf(
                                "origin" to origin,
                                "destination" to destination,
                                "currency" to currencyCode,
                                "value" to (price / 100).toDouble(),
                                "travel_class" to vehicleTypeCode,
                                "start_date" to startDate,
                            ),
                        )
                        // Carries the same fields as the bundle above, but read back through
                        // bookingEventInfo; revenue and price both receive the price divided by
                        // 100.
                        val eventValues = HashMap<String, Any?>()
                        eventValues["af_revenue"] = (bookingEventInfo.price / 100).toFloat()
                        eventValues["af_price"] = (bookingEventInfo.price / 100).toFloat()
                        eventValues["af_currency"] = currencyCode
                        eventValues["af_destination_a"] = bookingEventInfo.origin
                        eventValues["af_destination_b"] = bookingEventInfo.destination
                        eventValues["af_content_type"] = bookingEventInfo.vehicleType
                        eventValues["payment_method_type"] = bookingEventInfo.paymentMethod
                        eventValues["af_order_id"] = bookingEventInfo.bookingId
                        AppsFlyerLib.getInstance().logEvent(context, "ride_booking_requested", eventValues)
                        // Same routing as action 0, but driven by the shared booking instead of a
                        // returned R0Booking, with the id passed as a string.
                        if (fragment.mainViewModel.booking.isASAP) {
                            fragment.resetAsapBooking()
                        } else {
                            fragment.startPreBooking(fragment.mainViewModel.booking.bookingId.toString())
                        }
                    }

                    is InvalidVoucher -> {
                        // Clearing voucherId and promoCode on the shared booking means a
                        // resubmission goes without them.
                        fragment.mainViewModel.booking.voucherId = ""
                        fragment.mainViewModel.booking.promoCode = ""
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(fragment.getString(com.ecabsmobileapplication.R.string.overlay_2_error_invalid_voucher)),
                        ).show(fragment.requireView())
                        fragment.showLoading(false)
                    }

                    is FullyBooked -> {
                        // The button's BookingDialogListener is built with code 0, while
                        // PrebookNotAllowed uses code 1.
                        val dialogBuilder = AlertDialogBuilder(fragment.requireContext())
                        dialogBuilder.setMessage(com.ecabsmobileapplication.R.string.booking_time_warning_fully_booked)
                        dialogBuilder.setPositiveButton(
                            com.ecabsmobileapplication.R.string.got_it,
                            BookingDialogListener(fragment, 0),
                        )
                        dialogBuilder.setNotCancelable()
                        dialogBuilder.show()
                        fragment.showLoading(false)
                        // The pending pre-booking is cancelled as soon as the dialog is shown, not
                        // when its button is pressed.
                        fragment.bookingViewModel.cancelPrebooking()
                        t1_2.D0(fragment.requireContext(), "booking_failed_fully_booked", null)
                    }

                    is PrebookNotAllowed -> {
                        val dialogBuilder = AlertDialogBuilder(fragment.requireContext())
                        // Same dialog pattern as FullyBooked, but it does not call
                        // cancelPrebooking.
                        dialogBuilder.setMessage(com.ecabsmobileapplication.R.string.overlay_prebook_not_allowed_title)
                        dialogBuilder.setPositiveButton(
                            com.ecabsmobileapplication.R.string.got_it,
                            BookingDialogListener(fragment, 1),
                        )
                        dialogBuilder.setNotCancelable()
                        dialogBuilder.show()
                        fragment.showLoading(false)
                        t1_2.D0(fragment.requireContext(), "booking_failed_prebook_denied", null)
                    }

                    is BookingStatusUnknown -> {
                        // The observer is bound to viewLifecycleOwner, so LiveData drops it when
                        // the fragment's view is destroyed.
                        fragment.mainViewModel.error.observe(
                            fragment.viewLifecycleOwner,
                            BookingEventHandler(fragment, 0)::invoke,
                        )
                        fragment.mainViewModel.loadUpcomingBookings()
                    }
                }
            }
        }
    }
}

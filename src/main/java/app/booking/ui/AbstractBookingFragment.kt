/*
 * Drives the booking screens: it keeps the shared booking in MainViewModel in step with prices,
 * waiting times and pickup time, and turns it into a booking request. onViewCreated copies the
 * booking into BookingViewModel, marks it ASAP when it has no pickup time, registers observers and
 * starts a periodic reload of the pickup waypoint. onResume re-checks the prebook lead time and
 * refreshes data after a long pause. proceedToPayment either opens a Google Pay sheet, or resolves
 * the dropoff address and calls submitBooking, which checks connectivity before handing the DTO to
 * MainViewModel. Subclasses draw the results through the abstract hooks.
 */
package app.booking.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.toMutableStateList
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.database.formatInTenantZone
import app.database.navigateSafely
import app.core.runPeriodically
import app.location.AddressResolver
import app.navigation.BookingDirections
import app.googlepay.GooglePayUtils
import tenant2.TenantRegions
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.dto.CreateBookingDto
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.BookingViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.WalletConstants
import kotlinx.coroutines.flow.update
import ui.banner.BannerError
import ui.banner.BannerPopup
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

abstract class AbstractBookingFragment : BaseFragment() {

    val mainViewModel: MainViewModel by activityViewModels()
    val bookingViewModel: BookingViewModel by viewModels()
    private val paymentViewModel: PaymentViewModel by activityViewModels()

    /**
     * Set in onViewCreated only for prebookings. It is read only by checkPrebookWaitingTime, which
     * onResume calls behind the same isASAP check, so it is initialised before any read in the
     * normal lifecycle.
     */
    protected lateinit var prebookDateTime: LocalDateTime

    /**
     * Null until loaded. waitingTimes is read by setPickupWaypoint, getWaitingTimeForVehicle,
     * checkPrebookWaitingTime and onResume.
     */
    var prices: List<Price>? = null
    var waitingTimes: WaitingTimes? = null

    /**
     * Zero means the fragment has not been paused yet.
     */
    private var lastPausedMillis = 0L
    /**
     * Refresh interval from Remote Config, given in seconds and held in milliseconds, so 30
     * becomes 30000. It is read once when the fragment instance is constructed.
     */
    private val waitingTimeRefreshMillis =
        FirebaseRemoteConfig.getInstance().getLong("waiting_time_refresh_seconds") * 1000

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * showLoading is called by submitBooking and setPickupTime by checkPrebookWaitingTime;
     * subclasses supply the views.
     */
    abstract fun showLoading(isLoading: Boolean)
    abstract fun setPickupTime(pickupTime: String)
    abstract fun showWaitingTimes(waitingTimes: WaitingTimes)
    abstract fun showPrices(prices: List<Price>)
    abstract fun showWaitingTimeDetails(waitingTimes: WaitingTimes?)

    /**
     * periodically reloads prices and waiting times for the pickup waypoint
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bookingViewModel.setBooking(mainViewModel.booking)
        mainViewModel.booking.isASAP = mainViewModel.booking.pickupDateTime == null
        if (!mainViewModel.booking.isASAP) {
            // Parsing into a LocalDateTime drops the offset and keeps the wall-clock fields.
            // checkPrebookWaitingTime later places those fields in the tenant's time zone.
            prebookDateTime = LocalDateTime.parse(
                mainViewModel.booking.pickupDateTime,
                DateTimeFormatter.ISO_OFFSET_DATE_TIME
            )
        }

        // A payment method delivered by the payment view model triggers submission with that
        // method attached.
        // A null token means the Google Pay sheet was cancelled, and nothing is submitted.
        paymentViewModel.paymentResult.observe(viewLifecycleOwner) { paymentMethod ->
            paymentMethod ?: return@observe
            submitBooking(
                CreateBookingDto(
                    booking = mainViewModel.booking,
                    googlePayToken = paymentMethod
                )
            )
        }

        // Waiting times at the pickup arrive on the main view model's navigation data
        // (WaitingTimesLoader); the last ones known apply at once.
        mainViewModel.navigation.observe(viewLifecycleOwner, BookingEventHandler(this, 2)::invoke)
        // Any change in vehicle types reloads prices for the current pickup.
        mainViewModel.vehicleTypes.observe(viewLifecycleOwner) { reloadPickupWaypoint() }
        // The outcome of a booking request (BookingCreator): created, or the error it met.
        mainViewModel.fareEstimate.observe(viewLifecycleOwner, BookingEventHandler(this, 3)::invoke)

        // Repeats reloadPickupWaypoint every waitingTimeRefreshMillis.
        runPeriodically(waitingTimeRefreshMillis) { reloadPickupWaypoint() }
    }

    /**
     * resets the ASAP booking after it was created and opens the ride
     */
    fun resetAsapBooking() {
        mapActivity().clearMapOverlays()
        t1_2.D0(requireContext(), "asap_booking_created", null)
        // Navigation reads bookingId before the next line replaces the booking; swapping the two
        // lines would open the ride with a blank Booking's id.
        findNavController().navigateSafely(BookingDirections.actionToRide(mainViewModel.booking.bookingId))
        mainViewModel.booking = Booking()
    }

    fun startPreBooking(bookingId: String) {
        mapActivity().clearMapOverlays()
        mapActivity().updatePickupDateTime(null)

        // The shared booking is reset before RidesActivity starts. The id travels as the bookingId
        // argument, not through the booking.
        mainViewModel.booking = Booking()
        requireActivity().startActivity(
            RidesActivity
                .createIntent(requireContext(), bookingId, tenant?.id, false)
        )
        findNavController().navigate(BookingDirections.actionFinishBooking())
        t1_2.D0(requireContext(), "pre_booking_created", null)
    }

    /**
     * reloads prices for the pickup waypoint unless an ASAP booking is fully booked
     */
    protected open fun setPickupWaypoint(pickupQuery: WayPoint?) {
        // An ASAP booking whose waiting times show fully booked reloads nothing and keeps the
        // prices it has; prebookings always reload.
        if (mainViewModel.booking.isASAP) {
            if (waitingTimes?.isFullyBooked() == true) return
        }

        // Clears each vehicle's price first, so no stale fare shows while new prices load. A null
        // vehicle list stays null.
        bookingViewModel.uiState.update { state ->
            state.copy(
                availableVehicles = BookingViewModel.reorderVehicles(
                    state.availableVehicles
                        ?.map { it.copy(price = null) }
                        ?.toMutableStateList(),
                    state.selectedVehicle
                )
            )
        }
        mainViewModel
            .loadPickupWaypoint(mainViewModel.booking, pickupQuery)
            .observe(viewLifecycleOwner, PricesHandler(this))
    }

    fun reloadPickupWaypoint() {
        setPickupWaypoint(mainViewModel.booking.pickupWaypoint)
    }

    /**
     * First price with a matching vehicle type code, or null when prices are not loaded or none
     * matches.
     */
    fun findPriceByCode(vehicleTypeCode: String): Price? =
        prices?.firstOrNull { it.vehicleTypeCode == vehicleTypeCode }

    /**
     * A snapshot read from the main UI state each time; it is not observed.
     */
    val tenant: Tenant?
        get() = mainViewModel.uiStateFlow.value.tenant

    /**
     * Falls back to the first known vehicle type when the code is unknown. It then falls back to
     * that type's defaultWaitingTime when no waiting times are loaded or the map has no entry for
     * its code. Example: with code X unknown, first type S with default 5, and waitingTime {S: 8},
     * the result is 8.
     */
    fun getWaitingTimeForVehicle(vehicleTypeCode: String): Int? {
        val selected =
            mainViewModel.uiStateFlow.value.vehicleTypes
                ?.find { it.code == vehicleTypeCode }
                ?: mainViewModel.uiStateFlow.value.vehicleTypes?.firstOrNull()

        if (waitingTimes == null) return selected?.defaultWaitingTime

        return waitingTimes
            ?.waitingTime
            ?.get(selected?.code) ?: selected?.defaultWaitingTime
    }

    /**
     * proceed to payments by sending booking
     * but if payment method is g pay then it will proceed payment nonce first
     */
    fun proceedToPayment() {
        // Google Pay is used only for a positive price. A zero price with GOOGLEPAY takes the
        // direct branch, and submitBooking then switches it to CASH.
        if (mainViewModel.booking.paymentMethod == "GOOGLEPAY" &&
            mainViewModel.booking.price > 0
        ) {
            // Charges the top of the price range when there is one: a maximum of 25 with a price
            // of 20 requests 25. Without a range it charges the booking price.
            val amount = mainViewModel
                .booking
                .pricingDetails
                ?.priceRange
                ?.maximumPrice ?: mainViewModel.booking.price
            val redirectUrl = mainViewModel.urlProvider.merchantId

            // With no tenant, no request is built and no banner is shown.
            tenant?.let { tntn ->
                val objectData =
                    GooglePayUtils.createPaymentDataRequest(
                        amount.toLong(),
                        redirectUrl,
                        tntn,
                        when (TenantRegions.flavor) {
                            // The region code given to the request builder comes from the build
                            // flavor. Every flavor other than these two gets MT.
                            TenantFlavor.GREECE_TAXIGR -> "GR"
                            TenantFlavor.ROMANIA_BLUE -> "RO"
                            else -> "MT"
                        }
                    )

                // A null request from createPaymentDataRequest shows an error banner instead of
                // opening the sheet.
                if (objectData != null) {
                    val paymentsClient =
                        GooglePayUtils.createPaymentsClient(
                            requireActivity(),
                            // The backends the app talks to are test hosts, so Google Pay runs in its
                            // test environment.
                            WalletConstants.ENVIRONMENT_TEST
                        )
                    val request =
                        PaymentDataRequest.fromJson(objectData.toString())
                    // The result comes back to the activity as request 1700.
                    AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), requireActivity(), 1700)
                } else {
                    BannerPopup(
                        requireContext(),
                        BannerError(getString(R.string.google_pay_request_error))
                    ).show(requireView())
                }
            }
        } else {
            // Requires a dropoff waypoint; the !! throws a NullPointerException when it is
            // missing.
            val dropoff = mainViewModel.booking.dropoffWaypoint!!
            // When the address resolves, the dropoff takes the place's address and, if the place
            // has coordinates, moves to them. When resolve returns null, the waypoint is left as
            // it was.
            AddressResolver
                .resolve(requireContext(), dropoff.latLng)
                ?.let { place ->
                    dropoff.address = place.address
                    dropoff.locality = ""
                    place.latLng?.let {
                        dropoff.latLng = it
                    }
                }

            submitBooking(
                CreateBookingDto(
                    booking = mainViewModel.booking,
                    googlePayToken = ""
                )
            )
        }
    }

    fun submitBooking(dto: CreateBookingDto) {
        val connectivityManager =
            requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23, the active network counts as connected only with Wi-Fi, cellular, Ethernet
        // or VPN transport. Older versions use the deprecated NetworkInfo.isConnected.
        val isConnected: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_VPN
            ))
        } else {
            @Suppress("DEPRECATION") val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        }

        if (isConnected) {
            with(dto.booking) {
                showLoading(true)
                // A free booking is always sent as CASH, whatever method was chosen.
                if (price == 0) {
                    paymentMethod = "CASH"
                }
                mainViewModel.submitBooking(dto)
            }
        } else {
            // When offline, nothing is sent and the loading indicator is not turned on.
            BannerPopup(
                requireContext(),
                BannerError(getString(R.string.error_no_network_available))
            ).show(requireView())
        }
    }

    private fun checkPrebookWaitingTime() {
        // moves the pickup forward when it is sooner than the minimum prebooking lead time
        val timezone = TenantRegions.timezoneOf(tenant)

        // Both instants come from the same tenant zone, so their difference is elapsed
        // milliseconds.
        val currentDateTime = ZonedDateTime.now(timezone).toInstant().toEpochMilli()
        val pickupDateTime = prebookDateTime.atZone(timezone).toInstant().toEpochMilli()

        // A fully booked state uses its own remote minimum; unknown waiting times fall back to the
        // normal prebook minimum.
        val waitingTimeKey = when (waitingTimes?.isFullyBooked()) {
            true -> "waiting_time_fully_booked"
            else -> "waiting_time_prebook_minimum"
        }

        val minutes = FirebaseRemoteConfig.getInstance().getLong(waitingTimeKey).toInt().toLong()
        val minMillis = TimeUnit.MINUTES.toMillis(minutes)

        // Example: with a 30-minute minimum and a pickup 20 minutes away, 1,800,000 > 1,200,000,
        // so the pickup moves to 30 minutes from now. A pickup already in the past also qualifies.
        if (minMillis > pickupDateTime - currentDateTime) {
            val prebookLocalDateTime =
                LocalDateTime.now(timezone).plusMinutes(minutes)
            val prebookFormatted = formatInTenantZone(prebookLocalDateTime, tenant)
            // Only the booking string and the displayed time change; prebookDateTime keeps its
            // parsed value.
            mainViewModel.booking.pickupDateTime = prebookFormatted
            setPickupTime(prebookFormatted)
        }
    }

    /**
     * Final, so every pause records its time for onResume's refresh check.
     */
    final override fun onPause() {
        lastPausedMillis = System.currentTimeMillis()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Prebookings are checked at once and then every minute, so the pickup keeps up with the
        // minimum lead time while the screen stays open.
        if (!mainViewModel.booking.isASAP) {
            checkPrebookWaitingTime()
            runPeriodically(TimeUnit.MINUTES.toMillis(1L)) { checkPrebookWaitingTime() }
        }

        // Skipped on the first resume, when no pause is recorded, and before any waiting times
        // have loaded. Example: with a 30000 ms interval, a 45-second pause triggers both
        // refreshes and a 20-second pause does not.
        if (lastPausedMillis > 0 && waitingTimes != null) {
            val elapsedTime = System.currentTimeMillis() - lastPausedMillis
            if (elapsedTime > waitingTimeRefreshMillis) {
                updatePickupLocation()
                reloadPickupWaypoint()
            }
        }
    }

    fun updatePickupLocation() {
        // Does nothing without a pickup waypoint. Otherwise it clears each vehicle's waiting time
        // before asking for new ones at the pickup's coordinates.
        mainViewModel.booking.pickupWaypoint?.let { query ->
            bookingViewModel.uiState.update { state ->
                state.copy(
                    availableVehicles = BookingViewModel.reorderVehicles(
                        state.availableVehicles
                            ?.map { it.copy(waitingTime = null) }
                            ?.toMutableStateList(),
                        state.selectedVehicle
                    )
                )
            }
            mainViewModel
                .loadWaitingTimes(query.latitude, query.longitude)
        }
    }
}

/*
 * Shows the pickup-tracking bottom sheet for one booking: driver, vehicle, fare, payment method,
 * ETA and free waiting time. It moves to other screens when the ride starts or is undispatched.
 * The base class feeds data in through the overrides bindBooking, updateEta, showVehicleInfo and
 * onBookingStateChanged. Each one writes to the view binding and sets the sheet's peek height from
 * a 248dp base: 304dp while the driver is busy, 196dp when no ETA is known. Several paths then
 * wait 300 ms and call paddingAfterExpansion, which passes the laid-out sheet to
 * onBottomSheetLaidOut. The binding and bottomSheetBehavior exist only after onCreateView, so the
 * !! and lateinit uses need the view to be alive.
 */
package com.evnevik.customer.tracking

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import coil.load
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.price.PriceRange
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel
import com.ecabsmobileapplication.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.activity.addCallback
import androidx.lifecycle.t1_2
import androidx.transition.TransitionManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.ui.listeners.TaggedClickListener
import tenant2.TenantRegions
import app.cancellation.CancelBookingContract
import app.profile.verify.MultiCountDownTimer
import com.ecabsmobileapplication.databinding.FragmentTrackingPickupBinding
import app.database.dpToPx
import app.database.getColorCompat
import app.database.hideView
import app.database.launchDelayedOnViewLifecycle
import app.database.makeInvisible
import app.database.setBottomMargin
import app.database.setTopMargin
import app.database.showView
import app.tracking.TrackingPickupFragmentArgs
import app.keyboard.CardValidator
import app.tracking.ActionGlobalBookingConfirmedFragment
import app.tracking.ActionPickupToOngoing
import app.tracking.ActionPickupToOngoingNoAnim
import app.tracking.BottomSheetCallbackAdapter
import app.tracking.EtaToPickupConfigLambda
import app.tracking.PickupFragmentHiltBase
import java.math.RoundingMode
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.ceil

class TrackingPickupFragment : PickupFragmentHiltBase() {

    /** Peek height applied when the view is created */
    companion object { const val INITIAL_STATE = 0 }

    /**
     * Cleared in onDestroyView. Code that uses binding!! throws if it runs after that, so only the
     * ?. paths are no-ops once the view is gone.
     */
    var binding: FragmentTrackingPickupBinding? = null
    /**
     * Holds the last value passed to showVehicleInfo and is read by hasShiftChanged. It is null
     * until that first call.
     */
    private var vehicleInfo: VehicleInfo? = null
    /**
     * Set once the booking status reaches CAB_ARRIVED_AT_PICKUP and never cleared here. After
     * that, showVehicleInfo no longer hides the ETA texts.
     */
    private var cabArrived = false
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<android.widget.LinearLayout>

    override fun getContentHeight(): Int {
        // Returns 0 before onCreateView has run, because reading an uninitialised lateinit
        // property would throw.
        if (!::bottomSheetBehavior.isInitialized) return 0
        return try {
            val peek = dpToPx(248)
            // Sets a 248dp peek with animation. The my-location button's bottom margin goes 12dp
            // above it, which is 260dp.
            bottomSheetBehavior.setPeekHeight(peek, true)
            setBottomPadding(peek + dpToPx(12))
            peek

        } catch (ex: IllegalStateException) {
            0
        }
    }

    override fun bindBooking(booking: Booking) {
        super.bindBooking(booking)
        // Runs before the other checks, so the busy banner and peek height stay current even when
        // this method navigates away or returns early.
        setDriverBusyState(hasShiftChanged())

        // Once the ride has started, refreshing stops and the screen jumps to the ongoing screen
        // without animation. The early return leaves the pickup views unfilled.
        if (booking.isRideStarted()) {
            trackingViewModel.isRefreshing = false
            try {
                findNavController().navigate(
                    ActionPickupToOngoingNoAnim(
                        booking.bookingId
                    )
                )
            } catch (e: IllegalArgumentException) {
                // Navigation action not available from the current destination
            }
            return
        }

        // Until a vehicle is assigned, nothing below runs, so the progress animation stays in
        // place and the cancel button gets no listener.
        if (booking.assignedVehicle != null) {
            val b = binding!!
            b.progressAnimationView.hideView()
            b.trackPickupView.showView()
            with(booking.assignedVehicle!!) {

                // A blank cab name hides its text view instead of showing empty text.
                if (!this.cabName.isBlank()) {
                    b.tvCarName.text = this.cabName
                } else {
                    b.tvCarName.hideView()
                }

                b.txtDriverName.text = getString(R.string.overlay_5_driver_name, this.driverName)
                b.txtNumberPlate.text = this.registrationNumber
                // Rounds the rating to one decimal place with HALF_UP. For example, 4.85 becomes
                // 4.9.
                b.tvDriverRating.text = this.driverRating?.toBigDecimal()
                    ?.setScale(1, RoundingMode.HALF_UP)
                    ?.toDouble()
                    .toString()

                if (this.driverPhotoUrl != null) {
                    b.imgDriverAvatar.load(this.driverPhotoUrl) {
                        // Hardware bitmaps are turned off only on API level 26.
                        if (Build.VERSION.SDK_INT == 26) {
                            allowHardware(false)
                        }
                        // With both caches disabled, every bind fetches the photo again. A failed
                        // load shows the default driver drawable.
                        memoryCachePolicy(CachePolicy.DISABLED)
                        diskCachePolicy(CachePolicy.DISABLED)
                        transformations(CircleCropTransformation())
                        crossfade(true)
                        error(R.drawable.ic_driver_photo)
                    }
                } else {
                    b.imgDriverAvatar.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_driver_photo)
                    )
                }
                b.btnCallDriver.showView()
                b.btnCallDriver.setOnClickListener(TaggedClickListener(12, this@TrackingPickupFragment, b))
            }

            // A positive price shows the fare and the payment method. Zero or less hides the price
            // and shows the free-ride label instead.
            if (booking.price > 0) {
                b.txtPrice.showView()
                val fare: Int
                // A range is shown only while the final price is not marked updated and a range
                // exists. If pricingDetails is null, the first test is true and the second is
                // false, so the single fare is shown.
                if (booking.pricingDetails?.getFinalPriceUpdated() != true && booking.pricingDetails?.hasPriceRange() == true) {
                    val priceRange: PriceRange =
                        booking.pricingDetails?.priceRange!!
                    b.txtPrice.text = t1_2.c0(priceRange, trackingViewModel.requireTenant())
                } else {
                    fare = booking.price
                    b.txtPrice.text = t1_2.a0(fare, trackingViewModel.requireTenant())
                }

                /** Set icon to pickup based on the payment type */
                when (booking.paymentMethod) {
                    "CASH" -> {
                        showRideStarted()
                    }

                    "GOOGLEPAY" -> {
                        showPaymentPrompt()
                    }

                    "ACCOUNT" -> {
                        showAccountPayment()
                    }

                    "CARD" -> {
                        showCancelled()
                    }

                    "APPLEPAY" -> {
                        // Apple Pay is set inline here. Every other known method goes through one
                        // of the show* overrides.
                        b.txtPaymentMethod.setText(R.string.payment_method_apple_pay)
                        b.txtPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_apple_pay_27_16,
                            0,
                            0,
                            0
                        )
                    }

                    else -> {
                        // No change to icon
                    }
                }

            } else {
                b.txtPaymentMethod.makeInvisible()
                b.txtPrice.hideView()
                b.txtFreeRide.showView()
            }

            // Replaced on every bind, so the listener always carries the latest booking.
            b.btnCancel.setOnClickListener(TaggedClickListener(13, this, booking))
        }
    }

    override fun onBookingStateChanged(bookingState: String) {
        // The try also covers the super call, so any IllegalArgumentException from it is swallowed
        // as well.
        try {
            when (bookingState) {
                "RIDESTARTED" -> {
                    findNavController().navigate(ActionPickupToOngoing(getBookingId()))
                }

                "UNDISPATCHED" -> {
                    findNavController().navigate(ActionGlobalBookingConfirmedFragment(getBookingId()))
                }

                "NO_SHOW" -> {
                    // A no-show reloads the booking data instead of navigating. The reload then
                    // drives the next bind.
                    trackingViewModel.loadTrackingData(getBookingId())
                }

                else -> {
                    super.onBookingStateChanged(bookingState)
                }
            }
        } catch (e: IllegalArgumentException) {
            // Navigation action not available from the current destination
        }
    }

    override fun updateEta(seconds: Int) {
        var minutes = seconds
        // Does nothing until a booking has been bound.
        val currentBooking = booking ?: return

        // Apply padding-based scaling if needed
        val paddingRatio = (100 - mapPadding.toLong()).toDouble() / 100
        if (minutes > 0) {
            // Only positive values are scaled, and the result is rounded up. With mapPadding 20
            // the ratio is 0.8, so 7 becomes ceil(5.6) = 6. Values 0 and -1 pass through
            // unchanged.
            minutes = ceil(minutes * paddingRatio).toInt()
        }

        when {
            // The arrival status is checked first, so it overrides any ETA value.
            currentBooking.status == "CAB_ARRIVED_AT_PICKUP" -> {
                cabArrived = true
                binding!!.txtArrivesIn.hideView()
                binding!!.txtDriverHere.showView()
                val waitTime = currentBooking.waitTime
                // The free-waiting card appears only when the pickup grace period is positive.
                if (waitTime != null &&
                    waitTime.waitTimeGracePeriods.waitTimeGracePeriodPickUpSeconds > 0 &&
                    booking != null
                ) {
                    val zoneId = TenantRegions.timezoneOf(trackingViewModel.requireTenant())
                    val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
                    val cabArrivedDateTime = ZonedDateTime.parse(booking?.cabArrivedAtPickup, formatter)
                        .withZoneSameInstant(zoneId)
                    val pickupDateTime = ZonedDateTime.parse(booking?.pickupDateTime, formatter)
                        .withZoneSameInstant(zoneId)
                    val gracePeriodSeconds = booking?.waitTime?.waitTimeGracePeriods?.waitTimeGracePeriodPickUpSeconds?.toLong() ?: 0L
                    // For ASAP bookings, or when the cab arrives at or after the scheduled time,
                    // the grace period counts from arrival. Otherwise it counts from the scheduled
                    // pickup. With pickup at 10:00 and 300 s of grace, an arrival at 9:55 gives an
                    // expiry of 10:05, and an arrival at 10:02 gives 10:07.
                    val waitTimeExpiredDateTime = when {
                        booking!!.isASAP || cabArrivedDateTime.isEqual(pickupDateTime) || cabArrivedDateTime.isAfter(
                            pickupDateTime
                        ) -> {
                            cabArrivedDateTime.plusSeconds(gracePeriodSeconds)
                        }

                        cabArrivedDateTime.isBefore(pickupDateTime) -> {
                            pickupDateTime.plusSeconds(gracePeriodSeconds)
                        }

                        else -> {
                            null
                        }
                    }

                    if (waitTimeExpiredDateTime != null) {
                        // Once past expiry, the card turns to the expired colour and title. Before
                        // that, a countdown starts with the remaining milliseconds.
                        if (ZonedDateTime.now(zoneId) > waitTimeExpiredDateTime) {
                            binding?.cardFreeWaitingTime?.root?.setCardBackgroundColor(getColorCompat(R.color.colorBannerExpired))
                            binding?.cardFreeWaitingTime?.txtViewWaitingTimeTitle?.setText(R.string.wait_time_expired)
                        } else {
                            val millisUntilFinished =
                                waitTimeExpiredDateTime.toInstant().toEpochMilli() -
                                    ZonedDateTime.now(zoneId).toInstant().toEpochMilli()
                            binding?.cardFreeWaitingTime?.root?.setCardBackgroundColor(getColorCompat(R.color.colorPrimary))
                            MultiCountDownTimer(millisUntilFinished, this@TrackingPickupFragment).start()
                        }

                        binding?.cardFreeWaitingTime?.root?.showView()
                        binding?.divider?.makeInvisible()
                    }
                }
                hideWaitingTime()
            }

            // A value of -1 means no ETA. All ETA texts are hidden and the peek drops by 52dp, to
            // 196dp.
            minutes == -1 -> {
                binding!!.apply {
                    txtArrivesIn.hideView()
                    txtDriverHere.hideView()
                    divider.hideView()
                }
                hideWaitingTime()
                bottomSheetBehavior.setPeekHeight(
                    dpToPx(248) - dpToPx(52), false
                )
            }

            // Values of 0 and 1 show the less-than text and a waiting time of 1. Nothing changes
            // when isCameraPadded is false.
            minutes >= 0 && minutes < 2 -> {
                if (isCameraPadded) {
                    binding!!.apply {
                        txtDriverHere.hideView()
                        txtArrivesIn.text = getString(R.string.arriving_in_less_than)
                        txtArrivesIn.showView()
                        divider.showView()
                    }
                    showWaitingTime(1)
                }
            }

            else -> {
                if (isCameraPadded) {
                    // Applies only to ASAP bookings with the cap on and a positive quoted waiting
                    // time. An ETA of 12 against a quoted 8 is shown as 8.
                    if (currentBooking.isASAP && isInitialMarkerPlaced && currentBooking.waitingTime > 0 && minutes > currentBooking.waitingTime) {
                        minutes = currentBooking.waitingTime
                    }
                    binding!!.txtDriverHere.hideView()

                    binding!!.txtArrivesIn.text =
                        if (minutes > 0) getString(R.string.arriving_in_mins, minutes) else getString(R.string.arriving_in_less_than)
                    binding!!.txtArrivesIn.showView()
                    binding!!.divider.showView()
                    showWaitingTime(minutes)
                }
            }
        }

        // Waits 300 ms, tied to the view lifecycle, so the map padding matches the sheet's new
        // height.
        launchDelayedOnViewLifecycle(this, 300) {
            paddingAfterExpansion()
        }
    }

    override fun setBottomPadding(pixels: Int) {
        // Does nothing after the view is destroyed. requestLayout makes the new margin take
        // effect.
        binding?.btnMyLocation?.let {
            it.setBottomMargin(pixels)
            it.requestLayout()
        }
    }

    /**
     * The vehicle is stored first, so hasShiftChanged sees the latest shift data.
     */
    override fun showVehicleInfo(vehicleInfo: VehicleInfo) {
        this.vehicleInfo = vehicleInfo
        setDriverBusyState(hasShiftChanged())
        binding?.let {
            // While an ETA is still awaited and the cab has not arrived, a visible ETA text is
            // hidden. The return then skips the peek reset below.
            if (awaitingEta && it.txtArrivesIn.isVisible && !cabArrived) {
                it.txtArrivesIn.hideView()

                it.txtDriverHere.hideView()
                it.divider.hideView()
                TransitionManager.beginDelayedTransition(it.bottomSheet, null)
                launchDelayedOnViewLifecycle(this, 300) { paddingAfterExpansion() }
                return
            }

            // Only the not-busy case resets the peek to 248dp. A busy driver keeps the taller peek
            // set by setDriverBusyState.
            if (!hasShiftChanged()) {
                TransitionManager.beginDelayedTransition(it.bottomSheet, null)
                bottomSheetBehavior.setPeekHeight(dpToPx(248), false)
            }

            launchDelayedOnViewLifecycle(this, 300) {
                paddingAfterExpansion()
            }
        }
    }

    override fun showAccountPayment() {
        binding?.txtPaymentMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_work_outline_mono900_24dp, 0, 0, 0
        )

        val accountName = booking?.accountName

        // If there is no account name, the generic account label is used instead.
        if (accountName != null) {
            binding?.txtPaymentMethod?.text = accountName
        } else {
            binding?.txtPaymentMethod?.text = requireContext().getString(R.string.rides_details_payment_method_account)
        }
    }

    override fun showRideStarted() {
        binding?.txtPaymentMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_cash_mono900_32dp, 0, 0, 0
        )

        binding?.txtPaymentMethod?.text = requireContext().getString(R.string.payment_method_cash)
    }

    override fun showCancelled() {
        booking?.let {
            // With no stored card details, the generic card label and icon are shown. Otherwise
            // CardValidator builds the label and icon from the card type and details, and is also
            // given the generic label.
            if (it.paymentDetails.isEmpty()) {
                binding?.txtPaymentMethod?.text = requireContext().getString(R.string.rides_details_payment_method_card)

                binding?.txtPaymentMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_credit_card_mono900_24dp, 0, 0, 0
                )
            } else {
                binding?.txtPaymentMethod?.text = CardValidator.formatCardLabel(
                    it.paymentCardType,
                    requireContext(),
                    getString(R.string.rides_details_payment_method_card),
                    it.paymentDetails
                )

                binding?.txtPaymentMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    CardValidator.cardIconResource(it.paymentCardType),
                    0,
                    0,
                    0
                )
            }
        }
    }

    override fun showPaymentPrompt() {
        binding?.txtPaymentMethod?.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_google_pay_mark_36dp, 0, 0, 0
        )
        binding?.txtPaymentMethod?.text = requireContext().getString(R.string.payment_method_google_pay)
    }

    override fun showNoShowFee() {

        val currentBooking = booking ?: return
        // Uses the same range-or-fare rule as bindBooking, but a price of 0 shows the free-ride
        // text here instead of hiding the price.
        binding?.txtPrice?.text = if (currentBooking.pricingDetails?.getFinalPriceUpdated() != true && currentBooking.pricingDetails?.hasPriceRange() == true) {
            val priceRange = currentBooking.pricingDetails?.priceRange!!
            t1_2.c0(priceRange, trackingViewModel.requireTenant())
        } else {
            if (currentBooking.price == 0) {
                getString(R.string.overlay_tracking_free_ride)
            } else {
                t1_2.a0(currentBooking.price, trackingViewModel.requireTenant())
            }
        }
    }

    /** Per cent the quoted ETA to the pickup is lowered by (Remote Config eta_to_pickup_adjustment_percentage). */
    val mapPadding: Long by lazy { EtaToPickupConfigLambda.ETA_ADJUSTMENT_PERCENTAGE() as Long }

    /** Whether the ETA to the pickup shows at all (eta_to_pickup_show). */
    val isCameraPadded: Boolean by lazy { EtaToPickupConfigLambda.ETA_SHOW() as Boolean }

    /** Set by the my-location button, so automatic camera moves leave the user's framing alone. */
    var userClickedOnPadding = false

    /** Whether the ETA shown is capped at the waiting time quoted when booking (eta_to_pickup_is_capped). */
    val isInitialMarkerPlaced: Boolean by lazy { EtaToPickupConfigLambda.ETA_IS_CAPPED() as Boolean }

    /** Applies the map padding for the sheet's height once its expansion has settled. */
    fun paddingAfterExpansion() {
        // Returns without effect once the binding has been cleared.
        val sheet = binding?.bottomSheet ?: return
        onBottomSheetLaidOut(sheet)
    }

    /**
     * Frames the pickup and the cab when both are known; otherwise centres the map on the user's
     * position, or on the pickup before the first fix.
     */
    fun moveToBoundsOrMyLocation() {
        val pickup = booking?.pickupWaypoint?.let { LatLng(it.latitude, it.longitude) }
        val cab = vehicleMarker?.position
        // When both the pickup and the cab marker are known, the camera frames both with 56dp
        // padding. Otherwise it centres on the last received location, or on the pickup. With
        // neither, the camera does not move.
        val update = if (pickup != null && cab != null) {
            CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder().include(pickup).include(cab).build(),
                dpToPx(56)
            )
        } else {
            (mapActivity().locationReceived.value ?: pickup)?.let { CameraUpdateFactory.newLatLng(it) } ?: return
        }
        mapActivity().moveCamera(update)
    }

    /** Whatever the cancel screen returns, the booking is reloaded so the screen matches the server. */
    private fun handleCancelRideResult(result: Int?) {
        // The result value is ignored; every outcome triggers a reload.
        trackingViewModel.loadTrackingData(getBookingId())
    }

    fun getBookingId(): Int {
        val args = requireArguments()
        // requireArguments throws if the fragment was created without arguments.
        return TrackingPickupFragmentArgs.fromBundle(args).bookingId
    }

    // True while the assigned driver is still serving another booking
    fun hasShiftChanged(): Boolean {
        val lastDispatchedBooking = vehicleInfo?.shift?.bookingsDispatched?.lastOrNull()
        // Returns true when no booking has been dispatched but the vehicle has a previous
        // destination, or when the last dispatched booking is another one. With dispatched [41,
        // 57] and booking 57 it returns false; with [41] it returns true.
        return (lastDispatchedBooking == null && booking?.assignedVehicle?.previousDestination != null) ||
                (lastDispatchedBooking != null && lastDispatchedBooking != getBookingId())
    }

    fun setDriverBusyState(isBusy: Boolean) {
        if (isBusy) {
            // Runs on every call with isBusy true, not only when the state changes.
            t1_2.D0(requireContext(), "track_cab_driver_busy", null)

            binding!!.txtDriverCompletingRideNearby.showView()
            binding!!.trackPickupView.setTopMargin(dpToPx(56))
            val peekHeight = dpToPx(248)
            // A busy driver adds 56dp for the banner, giving a 304dp peek. The content below is
            // pushed down by the same 56dp.
            bottomSheetBehavior.setPeekHeight(peekHeight + dpToPx(56), false)
        } else {
            binding!!.txtDriverCompletingRideNearby.hideView()
            binding!!.trackPickupView.setTopMargin(0)
            bottomSheetBehavior.setPeekHeight(dpToPx(248), false)
        }
    }

    /**
     * Registered as a field initialiser, because result launchers must be registered before the
     * fragment reaches STARTED.
     */
    val cancelRideLauncher = registerForActivityResult(
        CancelBookingContract(this, 3)
    ) { result ->
        handleCancelRideResult(result)
    }

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    val cancelRideViewModel: CancelRideViewModel by viewModels(
        ownerProducer = { requireActivity() }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The empty callback consumes back presses while this fragment is at least started, so
        // back does nothing on this screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay 5 Track Pickup")

        binding = FragmentTrackingPickupBinding.inflate(inflater, container, false)

        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheet)

        // The sheet starts with a peek of 0. setDriverBusyState and getContentHeight raise it
        // later.
        bottomSheetBehavior.setPeekHeight(INITIAL_STATE, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super, so the fragment holds no views after they are destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        t1_2.d1(requireActivity(), "TrackPickupScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These base-class fields are set before the sheet callback and click listener are
        // attached.
        trackedBookingId = getBookingId()

        canUseLocation = true
        showPickupMarker = true
        showDropoffMarker = false
        showCountdown = true

        with(TrackingPickupFragmentArgs.fromBundle(requireArguments())) {
            t1_2.D0(requireContext(), "track_cab_track_pickup", null)
        }

        // Sheet slide and state changes are forwarded through the adapter to this fragment.
        bottomSheetBehavior.addBottomSheetCallback(BottomSheetCallbackAdapter(this, 0))

        // Reframes the camera on every tap, using the same rules as moveToBoundsOrMyLocation.
        binding?.btnMyLocation?.setOnClickListener {
            moveToBoundsOrMyLocation()
        }
    }
}

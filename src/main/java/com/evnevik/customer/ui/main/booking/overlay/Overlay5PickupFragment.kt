/*
 * Shows a booking's pickup-tracking stage in a bottom sheet, with the assigned driver, vehicle,
 * price, payment method and arrival ETA. The base fragment feeds it booking updates, ride events
 * and trip updates. Each of these fills the view binding, resizes the sheet's peek height or moves
 * on in navigation when the ride starts or the booking is undispatched. The binding and
 * bottomSheetBehavior are created in onCreateView, so every handler that touches them assumes the
 * view exists. Cancellation goes through cancelRideLauncher, whose contract hands only the result
 * code to CancelRideResultHandler.
 */
package com.evnevik.customer.ui.main.booking.overlay

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import coil.load
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation

import com.evnevik.customer.data.model.booking.Booking
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ecabsmobileapplication.R

import e9.CancelRideResultHandler

import java.math.RoundingMode

import kotlin.math.ceil

import timber.log.Timber

import ua.BookingBaseFragment
import ua.Overlay5Args

import y8.FragmentOverlay5PickupBinding

import rb.dpToPx
import rb.hide
import rb.show
import rb.setTopMarginDp
import rb.trackEvent
import rb.trackScreen

import a5.BottomSheetUtils
import ag.MoneyFormatter
import c7.TripUpdate
import cb.PaymentCardUtils
import o4.CancelRideClickListener
import h9.CallDriverClickListener
import vb.BackPressUtils

class Overlay5PickupFragment : BookingBaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; handlers dereference it with !!, so
     * they must not run outside that window.
     */
    var binding: FragmentOverlay5PickupBinding? = null
    /**
     * Registers a back-press callback tied to this fragment that does nothing, so back presses are
     * consumed while this screen is shown.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Disable back press
        BackPressUtils.addCallback(requireActivity().onBackPressedDispatcher, this) {
            // no-op: consume back press
        }
    }

    /**
     * Assigned in onCreateView; getPeekHeight catches UninitializedPropertyAccessException for
     * calls that arrive before that.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Registered at construction, as the Activity Result API requires registration before the
     * fragment is created.
     */
    val cancelRideLauncher: ActivityResultLauncher<Booking> =registerForActivityResult(CancelRideContract(), CancelRideResultHandler(this))

    inner class CancelRideContract :
        ActivityResultContract<Booking, Int>() {

        // Builds the intent from requireContext() rather than the passed context, so it needs the
        // fragment to be attached.
        override fun createIntent(context: Context, input: Booking): Intent {
            return CancelRideActivity.createIntent(
                requireContext(),
                input
            )
        }

        // Only the result code is passed on; any data in the returned intent is dropped.
        override fun parseResult(resultCode: Int, intent: Intent?) = resultCode
    }

    override fun onBookingUpdated(booking: Booking) {

        super.onBookingUpdated(booking)

        // Runs before the branches below, so the busy banner and peek height are refreshed on
        // every update, including the one that navigates away.
        showDriverBusy(hasPreviousDestination())

        if( booking.isRideStarted) {
            try {
                // An IllegalArgumentException from navigate is caught and ignored, which leaves
                // this fragment on screen.
                findNavController().navigate(
                    R.id.action_overlay5_to_overlay6_no_anim,
                    Bundle().apply {
                        putInt("bookingId", booking.bookingId)
                    }
                )
            } catch (e: IllegalArgumentException) {

            }
        } else if( booking.assignedVehicle != null ) {

            // Kept on the base class for later use; set only when a vehicle is assigned and the
            // ride has not started.
            lastBooking = booking
            with(binding!!) {

                progressAnimationView.hide()

                trackPickupView.show()

                val vehicle = booking.assignedVehicle!!

                if(!vehicle.cabName.isNullOrBlank()) {
                    this.tvCarName.text = vehicle.cabName
                } else {
                    // Without a car name, the plate is pushed down 48dp to take the freed space.
                    this.tvCarName.hide()
                    this.txtNumberPlate.setTopMarginDp(48)
                }

                txtDriverName.text = getString(R.string.overlay_5_driver_name, vehicle.driverName)
                txtNumberPlate.text = vehicle.registrationNumber
                // Rounds half-up to one decimal place, so 4.65 shows as 4.7.
                tvDriverRating.text = vehicle.driverRating?.toBigDecimal()?.setScale(1, RoundingMode.HALF_UP)?.toDouble().toString()

                if (vehicle.driverPhotoUrl != null) {
                    imgDriverAvatar.load(vehicle.driverPhotoUrl) {
                        // On API 26 only, hardware bitmaps are turned off for this request.
                        if (Build.VERSION.SDK_INT == 26) {
                            allowHardware(false)
                        }
                        // Both caches are disabled, so the avatar is fetched again on each booking
                        // update.
                        memoryCachePolicy(CachePolicy.DISABLED)
                        diskCachePolicy(CachePolicy.DISABLED)
                        transformations(CircleCropTransformation())
                        crossfade(true)
                    }
                } else {
                    imgDriverAvatar.hide()
                    // With no photo, the rating is re-anchored to the driver name's top and bottom
                    // and centred on it. Its END constraint is cleared so it no longer lines up
                    // against the hidden avatar.
                    val set = ConstraintSet()
                    set.clone(trackPickupView)
                    set.connect(
                        tvDriverRating.id,
                        ConstraintSet.TOP,
                        txtDriverName.id,
                        ConstraintSet.TOP
                    )
                    set.connect(
                        tvDriverRating.id,
                        ConstraintSet.BOTTOM,
                        txtDriverName.id,
                        ConstraintSet.BOTTOM
                    )
                    set.centerVertically(tvDriverRating.id, txtDriverName.id)
                    set.clear(tvDriverRating.id, ConstraintSet.END)
                    set.applyTo(trackPickupView)
                }


                // The button label shows whose number is dialled: the driver's when a mobile
                // number exists, otherwise the fixed fallback number below.
                val phoneNumber = if (booking.assignedVehicle?.mobileNumber != null) {
                    btnCallDriver.text = getString(R.string.car_tracking_call_driver)
                    booking.assignedVehicle!!.mobileNumber!!
                } else {
                    btnCallDriver.text = getString(R.string.car_tracking_call_evnevik)
                    "+356 00000000"
                }

                btnCallDriver.show()
                btnCallDriver.setOnClickListener(CallDriverClickListener(this@Overlay5PickupFragment, phoneNumber))

                // Price is read in minor units: a price of 1250 is formatted from 12.5. A price of
                // zero or less shows the free-ride label instead.
                if (booking.price > 0) {

                    txtPrice.show()
                    txtPrice.text = MoneyFormatter.format(booking.price.toDouble() / 100)

                    when (booking.paymentMethod) {

                        "ACCOUNT" -> {
                            // ACCOUNT, CARD and CASH set relative (start) drawables; GOOGLEPAY and
                            // APPLEPAY set left drawables.
                            txtPaymentMethod.text = booking.paymentDetails
                            txtPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_work_outline_mono900_24dp,
                                0,
                                0,
                                0
                            )
                        }

                        "GOOGLEPAY" -> {
                            txtPaymentMethod.setText(R.string.payment_method_google_pay)
                            txtPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_google_pay_mark_36dp,
                                0,
                                0,
                                0
                            )
                        }

                        "CARD" -> {
                            // Label and icon both come from PaymentCardUtils, keyed on the card
                            // type.
                            txtPaymentMethod.text = PaymentCardUtils.cardLabel(
                                requireContext(),
                                booking.paymentCardType,
                                booking.paymentDetails
                            )
                            txtPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                PaymentCardUtils.cardIcon(booking.paymentCardType), 0, 0, 0
                            )
                        }

                        "CASH" -> {
                            txtPaymentMethod.setText(R.string.payment_method_cash)
                            txtPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_cash_mono900_32dp,
                                0,
                                0,
                                0
                            )
                        }

                        "APPLEPAY" -> {
                            txtPaymentMethod.setText(R.string.payment_method_apple_pay)
                            txtPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_apple_pay_27_16,
                                0,
                                0,
                                0
                            )
                        }

                        else -> {
                        }
                    }
                } else {
                    txtPaymentMethod.run {
                        // INVISIBLE rather than hidden, so the payment row keeps its layout space.
                        this.visibility = View.INVISIBLE
                    }
                    txtPrice.hide()
                    txtFreeRide.show()
                }

                // A new listener is set on each update, so it always holds the latest booking.
                btnCancel.setOnClickListener(
                    CancelRideClickListener(
                        booking,
                        this@Overlay5PickupFragment
                    )
                )
            }
        }
    }



    /**
     * RIDESTARTED and UNDISPATCHED navigate with the id from the arguments; any other event goes
     * to the base class. A navigation IllegalArgumentException is swallowed.
     */
    override fun onRideEvent(event: String) {
        try {
            when (event) {
                "RIDESTARTED" -> findNavController().navigate(
                    R.id.action_overlay5_to_overlay6,
                    Bundle().apply {
                        putInt("bookingId", bookingIdFromArgs())
                    }
                )

                "UNDISPATCHED" -> findNavController().navigate(
                    R.id.action_global_overlay3,
                    Bundle().apply {
                        putInt("bookingId", bookingIdFromArgs())
                    }
                )

                else -> {
                    super.onRideEvent(event)
                }
            }
        } catch (e: IllegalArgumentException) {

        }
    }

    /**
     * Sets and returns a 248dp peek height with animation. If the behavior isn't ready yet
     * (IllegalStateException or an uninitialised lateinit), it returns 0 without setting anything.
     */
    override fun getPeekHeight(): Int {
        val result = try {
            (dpToPx(248).also {
                bottomSheetBehavior.setPeekHeight(it, true)
            })
        } catch (e: IllegalStateException) {
            return DEFAULT_VALUE
        } catch (e: UninitializedPropertyAccessException) {
            return DEFAULT_VALUE
        }
        return result
    }

    override fun onTripUpdate(tripUpdate: TripUpdate) {

        // The busy banner is cleared only when this booking's id is first in tripsDispatched; a
        // missing id gives -1 and leaves it as is.
        if( tripUpdate.tripsDispatched.indexOf(bookingIdFromArgs().toString()) == 0) {
            showDriverBusy(false)
        }

        // If the arrival row is visible, this update only collapses it and returns without
        // applying the new ETA. The peek drops by 52dp, or by 104dp when there is a previous
        // destination.
        if (isArrivalShown) {
            binding!!.let {

                // Collapse the arrival info if it is currently visible
                if (it.txtArrivesIn.isVisible) {

                    it.txtArrivesIn.hide()
                    it.txtDriverHere.hide()
                    it.divider.hide()

                    BottomSheetUtils.animate(it.bottomSheet, null)

                    if (!hasPreviousDestination()) {
                        bottomSheetBehavior.setPeekHeight(dpToPx(248) - dpToPx(52), false)
                    } else {
                        bottomSheetBehavior.setPeekHeight(dpToPx(248) - dpToPx(104), false)
                    }
                    return
                }
            }
        }

        // With a previous destination, the peek height set by showDriverBusy is left as it is.
        if (!hasPreviousDestination()) {
            BottomSheetUtils.animate(binding!!.bottomSheet, null)
            bottomSheetBehavior.setPeekHeight(dpToPx(248), false)
        }

        // Positive ETAs are reduced by the discount percent and rounded up. With 20% off, 7
        // becomes ceil(5.6) = 6, and 1 stays ceil(0.8) = 1. Zero and negative values pass through
        // unchanged.
        val etaMins = when {
            tripUpdate.etaMins > 0 -> {
                val inverted = (100.0 - etaDiscountPercent.value) / 100.0
                ceil(tripUpdate.etaMins * inverted).toInt()
            }
            else -> tripUpdate.etaMins
        }

        when (etaMins) {
            -1 -> {
                // -1 hides all arrival text and shortens the peek by 52dp.
                binding!!.txtArrivesIn.hide()
                binding!!.txtDriverHere.hide()
                binding!!.divider.hide()
                onEtaCleared()

                bottomSheetBehavior.setPeekHeight(dpToPx(248) - dpToPx(52), false)
            }

            // 0 shows the driver-here text with no minutes; the peek height is not changed.
            0 -> {
                binding!!.txtArrivesIn.hide()
                binding!!.txtDriverHere.show()
                binding!!.divider.show()
                onEtaCleared()
            }

            1 -> {
                // When showEtaText is off, no ETA text is shown or reported.
                if (showEtaText.value) {
                    binding!!.txtDriverHere.hide()
                    binding!!.txtArrivesIn.text =
                        getString(R.string.overlay_5_arrives_in_1_min)
                    binding!!.txtArrivesIn.show()
                    binding!!.divider.show()
                    onEtaUpdated(1)
                }
            }

            else -> {
                if (showEtaText.value) {
                    // For ASAP bookings with the cap enabled, the shown ETA is capped at a
                    // positive waitingTime. For example, ETA 9 with waitingTime 5 shows 5.
                    val finalEta: Int = when {
                        booking.isASAP &&
                        waitingTimeCapEnabled.value &&
                        booking.waitingTime > 0 &&
                        etaMins > booking.waitingTime -> booking.waitingTime
                        else -> etaMins
                    }
                    binding!!.txtDriverHere.hide()
                    binding!!.txtArrivesIn.text = getString(R.string.overlay_5_arrives_in_mins, finalEta)
                    binding!!.txtArrivesIn.show()
                    binding!!.divider.show()
                    onEtaUpdated(finalEta)
                }
            }
        }
    }

    /**
     * Throws if "bookingId" is missing. "isUpgradedDialogShown" defaults to false. Only the id is
     * returned from the Overlay5Args built here.
     */
    fun bookingIdFromArgs(): Int {
        val bundle = requireArguments()
        // The class loader is set before reading, so the bundle's values can be unparcelled with
        // the app's classes.
        bundle.classLoader = Overlay5Args::class.java.classLoader
        if (!bundle.containsKey("bookingId")) {
            throw IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue")
        }
        val id = bundle.getInt("bookingId")
        val isUpgradedDialogShown = if (bundle.containsKey("isUpgradedDialogShown")) {
            bundle.getBoolean("isUpgradedDialogShown")
        } else {
            false
        }
        return Overlay5Args(id, isUpgradedDialogShown).bookingId
    }

    fun hasPreviousDestination(): Boolean {

        // Reads the base class's booking; false when no vehicle is assigned.
        return booking.assignedVehicle != null && booking.assignedVehicle!!.previousDestination != null

    }

    /**
     * Needs both binding and bottomSheetBehavior to be set. The busy state adds a 150dp top margin
     * and raises the peek to 248 + 52 dp; the normal state restores a 0 margin and 248dp.
     */
    fun showDriverBusy(show: Boolean) {
        if( show) {
            requireContext().trackEvent( "track_cab_driver_busy",null)
            binding!!.txtDriverCompletingRideNearby.show()
            binding!!.trackPickupView.setTopMarginDp( 150)
            bottomSheetBehavior.setPeekHeight(dpToPx(248) + dpToPx( 52), false)
        } else {
            binding!!.txtDriverCompletingRideNearby.hide()
            binding!!.trackPickupView.setTopMarginDp( 0)
            bottomSheetBehavior.setPeekHeight(dpToPx(248), false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Timber.d("Fragment: Overlay 5 Track Pickup")
        return FragmentOverlay5PickupBinding.inflate(inflater, container, false).also {

            binding = it

            // The peek starts at 0 until getPeekHeight or an update sets the real height.
            bottomSheetBehavior = BottomSheetBehavior.from(it.bottomSheet).apply {
                peekHeight = 0
            }

        }.root
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        requireActivity().trackScreen( "TrackPickupScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These base-class flags describe this stage: pickup tracking, driver assigned, cancel not
        // allowed, ETA shown.
        bookingId = bookingIdFromArgs()
        isPickupTracking = true
        isDriverAssigned = true
        isCancelAllowed = false
        isEtaShown = true

        // Validate the navigation arguments
        val args = requireArguments()
        // Repeats the argument check from bookingIdFromArgs; the values read here are not stored.
        args.classLoader = Overlay5Args::class.java.classLoader
        if (!args.containsKey("bookingId")) {
            throw IllegalArgumentException("Required argument \"bookingId\" is missing and does not have an android:defaultValue")
        }
        args.getInt("bookingId")
        if (args.containsKey("isUpgradedDialogShown")) {
            args.getBoolean("isUpgradedDialogShown")
        }

        // Logged once per view creation; onResume logs the screen name on each resume.
        requireContext().trackEvent( "track_cab_track_pickup", null)
    }
}

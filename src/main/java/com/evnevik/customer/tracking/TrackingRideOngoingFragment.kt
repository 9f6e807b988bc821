/*
 * Shows a ride in progress: the driver and vehicle card, the price, the payment method, the ETA
 * and the trip status, in a bottom sheet that stays collapsed. It overrides hooks of the tracking
 * base: bindBooking fills the card and passes the booking to the activity-scoped safety view
 * model, onBookingStateChanged leaves for the booking-confirmed screen, and updateEta toggles the
 * waiting time. onCreateView must run first, because it creates the binding and the sheet
 * behavior. getContentHeight and the payment renderers depend on both. onViewCreated then sets the
 * tracked booking id and the marker flags on the base.
 */
package com.evnevik.customer.tracking

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.core.view.updatePadding
import androidx.lifecycle.t1_2
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import coil.load
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation
import com.evnevik.customer.data.model.booking.tenant.Booking
import androidx.fragment.app.activityViewModels
import tracking.SafetyViewModel
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import com.ecabsmobileapplication.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.database.dpToPx
import app.database.gone
import app.database.setBottomMargin
import app.database.visible
import com.ecabsmobileapplication.databinding.TrackingRideOngoingBinding
import java.math.BigDecimal
import java.math.RoundingMode
import app.keyboard.CardValidator
import androidx.core.os.bundleOf
import app.hilt.base.PaymentMethodsSheet
import app.tracking.RideOngoingFragmentHiltBase
import app.tracking.TrackingRideOngoingFragmentArgs
import about.navigation.MultiClickListener
import tracking.TrackingRideOngoingFragmentDirections
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class TrackingRideOngoingFragment : RideOngoingFragmentHiltBase() {

    /**
     * Assigned in onCreateView. getContentHeight checks isInitialized, so a call that comes
     * earlier returns 0 instead of throwing.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Non-null only from onCreateView until onDestroyView. Most calls use ?. and do nothing
     * without a view, but the assigned-vehicle block in bindBooking uses !! and needs a live view.
     */
    private var binding: TrackingRideOngoingBinding? = null

    /** Set by the my-location button, so automatic camera moves leave the user's framing alone. */
    var userClickedOnPadding = false

    /** Frames the cab and the next unfinished waypoint; null until both are known. */
    val points: CameraUpdate?
        get() {
            // A missing vehicle marker or booking gives null, and so does a booking whose
            // waypoints are all completed.
            val cab = vehicleMarker?.position ?: return null
            val next = booking?.waypoints?.firstOrNull { !it.isCompleted } ?: return null
            // The bounds cover just these two points, with 56dp of padding on every side of the
            // map.
            return CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(cab).include(next.latLng).build(), dpToPx(56))
        }

    /**
     * Returns the applied peek height in pixels, or 0 if the behavior is not set yet or rejects the
     * call with IllegalStateException; padding is only moved when the peek succeeds.
     */
    override fun getContentHeight() = if (!::bottomSheetBehavior.isInitialized) 0 else try {
        // With a peek of 200dp, the my-location button gets a bottom margin of 12 + 200 = 212dp,
        // converted to pixels.
        val peekHeight = dpToPx(200)
        bottomSheetBehavior.setPeekHeight(peekHeight, true)
        setBottomPadding(dpToPx(12) + peekHeight)

        peekHeight
    } catch (ignore: IllegalStateException) {
        0
    }

    /** The safety sheet's state, for the activity: the ride it shares. */
    private val safetyViewModel: SafetyViewModel by activityViewModels()

    override fun bindBooking(booking: Booking) {
        super.bindBooking(booking)
        // The safety dialog opened from the Compose button reads the ride from this shared model,
        // so it must be refreshed on every bind.
        safetyViewModel.booking = booking
        trackingViewModel.isRefreshing = false

        // The edit control shows only when the remote flag is on, the price is above zero, the
        // booking is not already PAID and the booking is not a company account payment. Otherwise
        // the icon is hidden and the price container stops taking clicks.
        if (FirebaseRemoteConfig.getInstance()
                .getBoolean("edit_payment_method_enabled") &&
            booking.price > 0 && booking.paymentStatus != "PAID" &&
            !booking.isCompanyAccountPayment()) {
            binding?.ivChangePaymentMethod?.visible()
            binding?.priceContainer?.setOnClickListener {
                navigateToOverlay3(booking)
            }
        } else {
            binding?.ivChangePaymentMethod?.gone()
            binding?.priceContainer?.isClickable = false
        }

        // Bookings without an assigned vehicle skip the whole card. Views set by an earlier bind
        // keep their previous content.
        booking.assignedVehicle?.let { assignedVehicle ->
            binding!!.progressAnimationView.gone()
            binding!!.trackDropoffView.visible()
            // With one stop left, the next stop is the destination
            val numberOfWaypointsRemaining =
                booking.waypoints.count { !it.isCompleted }
            // For example, 3 unfinished waypoints give driving_to_waypoint, and 1 gives driving to
            // destination. A count of 0 also falls to the else branch.
            val tripStatus: String = when (numberOfWaypointsRemaining) {
                1 -> getString(R.string.overlay_6_driving_to_destination)
                else -> getString(R.string.driving_to_waypoint)
            }
            binding!!.txtTripStatus.text = tripStatus
            // A null or blank cab name hides the car name view instead of showing empty text.
            assignedVehicle.cabName.takeIf { !it.isNullOrBlank() }?.let {
                binding!!.tvCarName.text = it
            } ?: binding!!.tvCarName.gone()

            binding!!.txtDriverName.text = getString(
                R.string.overlay_5_driver_name, assignedVehicle.driverName
            )
            binding!!.txtNumberPlate.text = assignedVehicle.registrationNumber

            // The rating is rounded to one decimal half up. For example, 4.66 shows as 4.7 and
            // 4.25 as 4.3.
            binding!!.tvDriverRating.text = assignedVehicle.driverRating?.let {
                BigDecimal(it).setScale(1, RoundingMode.HALF_UP)
            }?.toDouble().toString()
            if (assignedVehicle.driverPhotoUrl != null) {
                binding!!.imgDriverAvatar.load(assignedVehicle.driverPhotoUrl) {
                    // Hardware bitmaps are turned off on API level 26 only.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        allowHardware(false)
                    }
                    // Both caches are disabled, so every bind loads the photo again from the URL.
                    // The placeholder shows while it loads.
                    memoryCachePolicy(CachePolicy.DISABLED)
                    diskCachePolicy(CachePolicy.DISABLED)
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.ic_driver_photo)
                }
            } else {
                binding!!.imgDriverAvatar.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_driver_photo)
                )
            }

            if (booking.price > 0) {
                binding!!.txtPrice.visible()

                val pricingDetails = booking.pricingDetails
                val isEstimate = pricingDetails?.getFinalPriceUpdated() ?: false

                // A price range is shown only when pricing details exist, getFinalPriceUpdated is
                // false and a range is present. Every other case formats the single booking price.
                binding!!.txtPrice.text = when {
                    pricingDetails != null && !isEstimate && pricingDetails.hasPriceRange() -> t1_2.c0(pricingDetails.priceRange!!, trackingViewModel.requireTenant())

                    else -> t1_2.a0(booking.price, trackingViewModel.requireTenant())
                }

                // Each known method string picks a renderer: CARD goes to showCancelled and CASH
                // to showRideStarted. An unrecognised string leaves the payment text as it was.
                when (booking.paymentMethod) {
                    "APPLEPAY" -> {
                        binding!!.txtPaymentMethod.setText(R.string.payment_method_apple_pay)
                        binding!!.txtPaymentMethod.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_apple_pay_27_16, 0, 0, 0
                        )
                    }

                    "GOOGLEPAY" -> showPaymentPrompt()
                    "ACCOUNT" -> showAccountPayment()
                    "CARD" -> showCancelled()
                    "CASH" -> showRideStarted()
                }
            } else {
                // A price of zero or less replaces the price and payment method with the free-ride
                // label.
                binding!!.txtPaymentMethod.gone()
                binding!!.txtPrice.gone()
                binding!!.txtFreeRide.visible()
            }
        }
    }

    /**
     * Opens the payment method sheet on the activity's fragment manager, so its result reaches
     * the edit_payment_request_key listener of the tracking base.
     */
    private fun navigateToOverlay3(booking: Booking) {
        PaymentMethodsSheet().apply {
            arguments = bundleOf(
                "arg_booking" to booking,
                "arg_tenant" to trackingViewModel.requireTenant()
            )
        }.show(requireActivity().supportFragmentManager, null)
    }

    override fun onBookingStateChanged(bookingState: String) {
        // UNDISPATCHED reopens the booking-confirmed screen for the same bookingId from this
        // fragment's arguments. Every other state is handled by the base.
        when (bookingState) {
            "UNDISPATCHED" -> {
                findNavController().navigate(
                    TrackingRideOngoingFragmentDirections
                        .actionGlobalBookingConfirmedFragment(
                            TrackingRideOngoingFragmentArgs.fromBundle(requireArguments()).bookingId
                        )
                )
            }

            else -> super.onBookingStateChanged(bookingState)
        }
    }

    override fun updateEta(minutes: Int) {
        // Both -1 and 0 hide the waiting time. Every other value, including other negatives, is
        // passed to showWaitingTime unchanged.
        when (minutes) {
            -1 -> hideWaitingTime()
            0 -> hideWaitingTime()
            1 -> showWaitingTime(1)
            else -> showWaitingTime(minutes)
        }
    }

    override fun setBottomPadding(viewBottomPadding: Int) {
        // This let runs even when the binding is null. The inner ?. calls then make it a no-op.
        binding?.btnMyLocation.let {
            it?.setBottomMargin(viewBottomPadding)
            it?.requestLayout()
        }
    }

    override fun showVehicleInfo(vehicleInfo: VehicleInfo) {
    }

    override fun showAccountPayment() {
        binding?.txtPaymentMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_work_outline_mono900_24dp,
            0,
            0,
            0
        )
        // Falls back to the generic account label when there is no booking or no account name.
        if (booking?.accountName != null && booking?.accountName != null) {
            binding?.txtPaymentMethod?.text = booking?.accountName
        } else {
            binding?.txtPaymentMethod?.text =
                requireContext().getString(R.string.rides_details_payment_method_account)
        }
    }

    override fun showRideStarted() {
        binding?.txtPaymentMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_cash_mono900_32dp,
            0,
            0,
            0
        )
        binding?.txtPaymentMethod?.text = requireContext().getString(R.string.payment_method_cash)
    }

    override fun showCancelled() {
        // Renders the card payment: with no stored card details it shows the generic card label
        // and icon, and otherwise a label and icon derived from the card type and details. Nothing
        // changes when no booking is bound.
        booking?.let {
            if (it.paymentDetails.isEmpty()) {
                binding?.txtPaymentMethod?.text = requireContext().getString(
                    R.string.rides_details_payment_method_card
                )
                binding?.txtPaymentMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_credit_card_mono900_24dp,
                    0,
                    0,
                    0
                )
            } else {
                binding?.txtPaymentMethod?.text =
                    CardValidator.formatCardLabel(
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
        binding?.txtPaymentMethod?.text =
            requireContext().getString(R.string.payment_method_google_pay)
    }

    override fun showNoShowFee() {
        booking?.let {

            val pricingDetails = it.pricingDetails
            val isEstimate = pricingDetails?.getFinalPriceUpdated() ?: false

            binding?.txtPrice?.let { viewTxtPrice ->
                val noShowPrice = when {
                    pricingDetails != null && !isEstimate && pricingDetails.hasPriceRange() -> t1_2.c0(pricingDetails.priceRange!!, trackingViewModel.requireTenant())

                    else -> if (it.price == 0) getString(R.string.overlay_tracking_free_ride)
                    else t1_2.a0(it.price, trackingViewModel.requireTenant())
                }
                viewTxtPrice.text = noShowPrice

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        t1_2.C("Fragment: Overlay 6 Track Dropoff")

        binding = TrackingRideOngoingBinding.inflate(inflater, container, false)
        // The peek starts at 0 with no animation, so the sheet stays out of view until
        // getContentHeight applies the 200dp peek.
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheet)
        bottomSheetBehavior.setPeekHeight(0, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The binding is cleared before super, so the callbacks that check for null stop touching
        // views of the destroyed layout.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        t1_2.d1(requireActivity(), "TrackDropoffScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tracked id and flags are set after super.onViewCreated, so they are in place for the
        // base's later updates of this booking.
        trackedBookingId = TrackingRideOngoingFragmentArgs.fromBundle(requireArguments()).bookingId
        isFirstLoad = false

        canUseLocation = false
        showPickupMarker = false
        showDropoffMarker = true

        t1_2.D0(
            requireContext(),
            "track_cab_track_dropoff",
            null
        )

        // The callback is registered with an empty body and tied to the view lifecycle, so back
        // presses do nothing while this screen's view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) { }

        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Locks the sheet at its peek. A hide or an expand immediately snaps back to
                // collapsed, while dragging and settling states are left alone.
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                    newState == BottomSheetBehavior.STATE_EXPANDED
                ) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // No action needed
            }
        })

        binding?.btnMyLocation?.setOnClickListener(MultiClickListener(this, 23))
        binding?.let {
            // The root insets are null while the view is not yet attached, and then no top padding
            // is applied. Otherwise the root is padded by the status bar height.
            val initialPadding = ViewCompat.getRootWindowInsets(it.root)
            initialPadding?.let {
                it.getInsets(WindowInsetsCompat.Type.statusBars())?.let {
                    binding?.root?.updatePadding(top = it.top)
                }
            }
        }

        binding?.safetyButton?.apply {
            // The safety button is Compose content inside the binding's view. Its click navigates
            // to the safety dialog, which relies on the booking shared in bindBooking.
            setContent {
                OutlinedButton(
                    onClick = {
                        findNavController().navigate(TrackingRideOngoingFragmentDirections.actionTrackingFragmentToSafetyDialog())
                    }
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_icon_button_bg_safety_24),
                        contentDescription = null
                    )
                    Text(text = stringResource(R.string.overlay_my_safety))
                }
            }
        }
    }
}

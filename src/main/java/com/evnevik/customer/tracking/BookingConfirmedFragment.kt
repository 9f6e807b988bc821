/*
 * Shows a confirmed booking's live status in a bottom sheet over the map and keeps it current
 * while the screen is visible. onStart asks the tracking view model to load data for the booking
 * id, reloads when a local "action_booking_update" broadcast arrives, and schedules a delayed
 * reload. onViewCreated collects the view model's navigation state and passes each value to
 * renderState, which shows the cancelled panel, a searching view, or driver and payment details.
 * The booking field is shared state: renderState stores it before updatePrice reads it. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.evnevik.customer.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.cancellation.CancelBookingContract
import coil.load
import coil.request.CachePolicy
import coil.transform.CircleCropTransformation
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.ecabsmobileapplication.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ecabsmobileapplication.databinding.FragmentBookingConfirmedBinding as BookingConfirmedBinding
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.keyboard.CardValidator
import app.ui.callbacks.CallbackDispatcher
import app.tracking.BookingConfirmedFragmentArgs
import app.tracking.BookingConfirmedFragmentBase
import app.tracking.ConnectingToDriver
import app.tracking.DefaultNavigationState
import app.tracking.LookingForDriver
import app.tracking.LifecycleCollectCoroutine
import app.tracking.TrackingFragmentLambda
import androidx.transition.TransitionManager
import app.database.NavigationBaseState
import app.database.launchDelayedOnViewLifecycle
import app.database.dpToPx
import app.database.hide
import app.database.show
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class BookingConfirmedFragment : BookingConfirmedFragmentBase() {

    /**
     * The delegated property gets a generated getter, and JvmName keeps that getter from taking
     * the JVM name getTrackingViewModel, which the public function of the same name below already
     * uses.
     */
    @get:JvmName("trackingViewModel")
    private val trackingViewModel: TrackingViewModel by viewModels()
    /**
     * Scoped to the activity, so this instance is shared with anything else in the same activity
     * that asks for MapsViewModel.
     */
    val mapsViewModel: MapsViewModel by activityViewModels()
    val navArgs: BookingConfirmedFragmentArgs by navArgs()
    /**
     * Computed on first access and then cached for the fragment's lifetime; the cast throws
     * ClassCastException if the lambda returns anything other than an Int.
     */
    private val bookingIdProvider: Int by lazy { TrackingFragmentLambda(this, 0)() as Int }
    /**
     * Set only by renderState; reading it before a state carrying a booking has been rendered
     * throws UninitializedPropertyAccessException.
     */
    lateinit var booking: Booking
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Non-null only between onCreateView and onDestroyView, which is why renderState and
     * updatePrice check it before touching views.
     */
    var binding: BookingConfirmedBinding? = null
    private val vibrator: Vibrator by lazy { TrackingFragmentLambda(this, 2)() as Vibrator }
    /**
     * The intent's contents are ignored; any matching broadcast triggers a full reload for the
     * same booking id.
     */
    private val bookingUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            trackingViewModel.loadTrackingData(bookingIdProvider)
        }
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. Whatever the cancel screen returns is discarded, and
     * tracking data is reloaded either way.
     */
    val cancelRideLauncher = registerForActivityResult(CancelBookingContract(this, 2)) { _ ->
        trackingViewModel.loadTrackingData(bookingIdProvider)
    }

    /**
     * Raises the sheet's peek height, with animation, from the 0 set in onCreateView to 254 dp in
     * pixels and returns that value. It returns 0 when there is no view or when the behavior
     * throws IllegalStateException.
     */
    override fun getContentHeight(): Int {
        var height = 0
        if (binding != null) {
            try {
                val peekHeight = this.dpToPx(254)
                bottomSheetBehavior.setPeekHeight(peekHeight, true)
                height = peekHeight
            } catch (_: IllegalStateException) {
                // keep the default height of 0
            }
        }
        return height
    }

    /**
     * Disables both map actions before a 30 ms pulse. API 26 and up use VibrationEffect with the
     * default amplitude, and older devices use the plain duration overload.
     */
    override fun vibrate() {
        mapActivity().setPrimaryActionEnabled(false)
        mapActivity().setSecondaryActionEnabled(false)

        val vibratorInstance = vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibratorInstance.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibratorInstance.vibrate(30L)
        }
    }

    fun renderState(state: NavigationBaseState) {
        // Called for its side effect of setting the peek height; the returned value is not needed
        // here.
        getContentHeight()
        val binding = binding ?: return
        // Visibility changes made after this call in the same frame are animated inside the
        // container.
        TransitionManager.beginDelayedTransition(
            binding.container, null
        )
        // A DefaultNavigationState means the booking is gone: the tracking container is swapped
        // for the cancelled panel, and OK pops this screen off the back stack.
        if (state is DefaultNavigationState) {
            binding.container.hide()
            binding.cancelledContainer.show()
            binding.btnCancelOk.setOnClickListener { findNavController().popBackStack() }
        } else {
            binding.run {
                val txt = txtFreeRide
                val view = divider16
                val text = txtStatus
                val text2 = txtDriverName
                val textView = tvDriverRating
                val imageView = imgDriverAvatar
                val group = groupPaymentMethod
                val lottieAnimationView = animationView
                // The booking here may be null, and then the field keeps whatever an earlier state
                // set. All driver and payment views are hidden while searching.
                if (state is LookingForDriver) {
                    state.booking?.let { this@BookingConfirmedFragment.booking = it }
                    binding.container.show()
                    binding.cancelledContainer.hide()
                    text.text = getString(R.string.rides_status_looking_for_drivers)
                    lottieAnimationView.setAnimation(R.raw.lottie_looking_for_driver)
                    lottieAnimationView.playAnimation()

                    view.hide()
                    group.hide()
                    txt.hide()
                    imageView.hide()
                    textView.hide()
                    text2.hide()
                } else if (state is ConnectingToDriver) {
                    val booking = state.booking
                    this@BookingConfirmedFragment.booking = booking
                    binding.container.show()
                    binding.cancelledContainer.hide()
                    text.text = getString(R.string.overlay_3_connecting_to_driver)
                    lottieAnimationView.setAnimation(R.raw.lottie_connecting_to_driver)
                    lottieAnimationView.playAnimation()

                    view.show()
                    textView.show()
                    imageView.show()
                    text2.show()
                    // Precondition: a ConnectingToDriver booking must carry an assigned vehicle,
                    // or this throws NullPointerException.
                    val vehicle = booking.assignedVehicle!!
                    text2.text = vehicle.driverName
                    // Rounds to one decimal place, half up: 4.25 becomes 4.3 and 4.24 becomes 4.2.
                    val rating = vehicle.driverRating?.let { BigDecimal(it).setScale(1, RoundingMode.HALF_UP).toDouble() }
                    textView.text = rating.toString()
                    if (vehicle.driverPhotoUrl != null) {
                        // Both caches are disabled, so the avatar is fetched again on every
                        // render, then cropped to a circle.
                        binding.imgDriverAvatar.load(vehicle.driverPhotoUrl) {
                            // hardware bitmaps are turned off on Android 8.0
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                allowHardware(false)
                            }
                            memoryCachePolicy(CachePolicy.DISABLED)
                            diskCachePolicy(CachePolicy.DISABLED)
                            transformations(CircleCropTransformation())
                        }
                    }
                    // A positive price shows the payment row. Zero or less hides it and shows the
                    // free-ride label instead.
                    if (booking.price > 0) {
                        group.show()
                        updatePrice()
                        val group3 = txtPaymentMethod
                        // An unmatched payment method leaves the text and icon from the previous
                        // render in place.
                        when (booking.paymentMethod) {
                            "ACCOUNT" -> {
                                val ACCOUNT = binding.txtPaymentMethod
                                ACCOUNT.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_work_outline_mono900_24dp, 0, 0, 0
                                )
                                // Falls back to the generic account label when the booking has no
                                // account name.
                                ACCOUNT.text = this@BookingConfirmedFragment.booking.accountName ?: requireContext().getString(R.string.rides_details_payment_method_account)
                            }

                            "CASH" -> {
                                val CASH = binding.txtPaymentMethod
                                CASH.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_cash_mono900_32dp, 0, 0, 0
                                )
                                CASH.text = requireContext().getString(R.string.payment_method_cash)
                            }

                            "CARD" -> {
                                val CARD = binding.txtPaymentMethod
                                // With no stored card details, a generic card label and icon are
                                // shown. Otherwise CardValidator builds the label from the card
                                // type and details and picks the icon.
                                if (this@BookingConfirmedFragment.booking.paymentDetails.length == 0) {
                                    CARD.text = getString(R.string.rides_details_payment_method_card)
                                    val textView2 = binding.txtPaymentMethod
                                    textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        R.drawable.ic_credit_card_mono900_24dp, 0, 0, 0
                                    )
                                } else {
                                    val requireContext = requireContext()
                                    val paymentCardType = this@BookingConfirmedFragment.booking.paymentCardType
                                    CARD.text = CardValidator.formatCardLabel(
                                        paymentCardType, requireContext, getString(
                                            R.string.rides_details_payment_method_card
                                        ), this@BookingConfirmedFragment.booking.paymentDetails
                                    )
                                    val group11 = binding.txtPaymentMethod
                                    group11.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        CardValidator.cardIconResource(this@BookingConfirmedFragment.booking.paymentCardType), 0, 0, 0
                                    )
                                }
                            }

                            "GOOGLEPAY" -> {
                                val GOOGLEPAY = binding.txtPaymentMethod
                                // The wallet branches use the left/right drawable setter rather
                                // than start/end, so in right-to-left layouts their icons stay on
                                // the left while the others follow the start side.
                                GOOGLEPAY.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_google_pay_mark_36dp, 0, 0, 0
                                )
                                GOOGLEPAY.text = requireContext().getString(R.string.payment_method_google_pay)
                            }

                            "APPLEPAY" -> {
                                group3.setText(R.string.payment_method_apple_pay)
                                group3.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_apple_pay_27_16, 0, 0, 0
                                )
                            }
                        }
                        updatePrice()
                    } else {
                        group.hide()
                        txt.show()
                    }
                }
            }
        }
    }

    /**
     * Chooses among three texts. A price range is shown when pricing details exist, the final
     * price has not been updated and a range is present. Otherwise a zero price shows the
     * free-ride string, and any other price is passed to t1_2.a0 with the tenant.
     */
    private fun updatePrice() {
        val booking = booking
        val pricingDetails = booking.pricingDetails
        // Missing pricing details count as "not updated", but the null check below still keeps the
        // range path from running.
        val finalPriceUpdated = pricingDetails?.getFinalPriceUpdated() ?: false
        binding?.txtPrice?.text = if (pricingDetails != null && !finalPriceUpdated && pricingDetails.hasPriceRange()) {
            t1_2.c0(pricingDetails.priceRange!!, trackingViewModel.requireTenant())
        } else if (booking.price == 0) {
            requireContext().getString(R.string.overlay_tracking_free_ride)
        } else {
            t1_2.a0(booking.price, trackingViewModel.requireTenant())
        }
    }

    fun getBookingId(): Int = bookingIdProvider

    fun getTrackingViewModel(): TrackingViewModel = trackingViewModel

    /**
     * The empty callback is tied to this fragment's lifecycle, so back presses do nothing while it
     * is at least STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // consumes back presses while this screen is shown
        requireActivity().onBackPressedDispatcher.addCallback(this) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay 3 Ride Confirmed")
        // Inflated without attaching to the parent. The sheet starts collapsed with a peek height
        // of 0 and no animation, and getContentHeight later raises it.
        return BookingConfirmedBinding.bind(inflater.inflate(R.layout.fragment_booking_confirmed, viewGroup, false)).also {
            binding = it
            bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheet)
            bottomSheetBehavior.setPeekHeight(0, false)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }.root
    }

    override fun onDestroyView() {
        // Cleared before super so that callbacks arriving after the view is gone see null and
        // return early.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and unregistered in onStop, so broadcasts are handled only while
        // the screen is visible.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(bookingUpdateReceiver, IntentFilter("action_booking_update"))
        // Loads once immediately; the delayed task reloads again after each configured poll
        // interval, which is read in seconds and converted to milliseconds.
        trackingViewModel.loadTrackingData(bookingIdProvider)
        // Firebase Remote Config returns 0 for an unknown long key. A configured value of 15 gives
        // a 15000 ms delay.
        launchDelayedOnViewLifecycle(this, TimeUnit.SECONDS.toMillis(FirebaseRemoteConfig.getInstance().getLong("time_to_poll_tracked_booking"))) {
            TrackingFragmentLambda(this, 1)()
        }
        t1_2.d1(requireActivity(), "RideConfirmedScreen")
    }

    override fun onStop() {
        // Must pair with the registration in onStart; unregistering comes before super.onStop.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(bookingUpdateReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle owner, so observation stops when the view is destroyed;
        // each value goes to CallbackDispatcher(this, 24).
        trackingViewModel.requestCache.observe(viewLifecycleOwner) { CallbackDispatcher(this, 24)(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection uses the fragment's lifecycle, so it pauses below STARTED and restarts
            // afterward. The job itself lives in the view's scope and is cancelled with the view.
            trackingViewModel.navigationState.flowWithLifecycle(lifecycle)
                .collect { renderState(it) }
        }
        // The booking's route, fetched by the maps view model, is drawn on the map
        viewLifecycleOwner.lifecycleScope.launch(block = LifecycleCollectCoroutine(this))
        // The map activity is told the overlay is attached before it is told it is shown.
        mapActivity().onOverlayAttached()
        mapActivity().onOverlayShown()
        t1_2.D0(requireContext(), "track_cab_ride_confirmed", null)
    }

    companion object {

        const val INITIAL_STATE = 0

    }
}

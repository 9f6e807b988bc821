/*
 * Keeps a booking's live tracking screen in step with the map host. bindBooking sends each booking
 * to the no-show dialog, to the rating flow, or to pickup and dropoff markers with vehicle and ETA
 * polling. Subclasses supply the bottom sheet through the abstract show and update methods.
 * onStart loads tracking data, starts a self-repeating PollLambda and registers a local broadcast
 * receiver, and onStop removes the receiver, the timer and the vehicle marker, so each start must
 * be matched by a stop. Payment actions go either to a 3DS2 component that is built on first use,
 * with its results coming back through PaymentObserver, or to the redirect launcher, which reports
 * through PaymentFragmentCallbacks.
 */
package app.tracking

import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.t1_2
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import app.base.BaseFragment
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.components.model.payments.response.Threeds2Action
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.Vehicle
import com.evnevik.customer.data.model.cancellation.CancellationData
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import com.evnevik.customer.tracking.TrackingViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.database.gone
import app.database.visible
import contracts.ResultContract
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.marker.DropoffMarkerView
import app.marker.PickupMarkerView
import app.observer.FunctionObserver
import app.receivers.MultiBroadcastReceiver
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import app.profile.verify.MultiCountDownTimer
import app.wrapper.MultiTypeWrapper
import java.util.concurrent.TimeUnit
import app.database.dpToPx
import app.database.launchDelayedOnViewLifecycle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

abstract class BaseTrackingFragment : BaseFragment() {

    /**
     * Built on the first Threeds2Action only and reused afterwards, so its observers are attached
     * a single time.
     */
    lateinit var threeDS2Component: Adyen3DS2Component
    var booking: Booking? = null
    var trackedBookingId = 0
    var canUseLocation: Boolean = false
    var showPickupMarker: Boolean = false
    var showDropoffMarker: Boolean = false
    var showCountdown = false
    /**
     * Starts at 0 so that the first updateVehicleIconScale call always differs from scaleForZoom,
     * which returns at least 1.0, and so always applies a scale.
     */
    var isFirstLoad = true
    var vehicleMarker: Marker? = null
    /**
     * Set by MarkerIconTarget at device-density size. It is the unscaled source for
     * scaledVehicleIcon and is recycled in onDestroyView.
     */
    var vehicleIcon: Bitmap? = null
    var scaledVehicleIcon: Bitmap? = null
    var pickupMarkerView: PickupMarkerView? = null
    var dropoffMarkerView: DropoffMarkerView? = null
    var mapScale = 0.0f
    var assignedVehicle: Vehicle? = null
    /**
     * Created in setupMap only when showCountdown is set, and cancelled in onStop and
     * onRideFinished.
     */
    var waitTimer: CountDownTimer? = null
    var awaitingEta = false
    var multiTypeWrapper: MultiTypeWrapper? = null


    val trackingViewModel: TrackingViewModel by viewModels()
    /**
     * PollLambda branch 1 returns the built configuration as Any?, hence the cast. It is built
     * once, on the first 3DS2 action.
     */
    private val threeDsConfig by lazy { PollLambda(this, 1)() as Adyen3DS2Configuration }
    var autoScrollEnabled = true
    /** Set while the stale cab location banner is up. */
    var isLocationWarningShown = false

    /** The tracking screen is on screen, so its banners may show. */
    val isTrackingVisible: Boolean
        get() = isVisible
    val startTime = System.currentTimeMillis()

    abstract fun updateEta(eta: Int)

    abstract fun setBottomPadding(padding: Int)

    abstract fun showVehicleInfo(vehicleInfo: VehicleInfo)

    abstract fun showAccountPayment()

    abstract fun showRideStarted()

    abstract fun showCancelled()

    abstract fun showPaymentPrompt()

    abstract fun showNoShowFee()

    /**
     * A 3DS2 action is handled in place. A redirect leaves the app through redirectResultLauncher.
     * Any other action needs no client step, so tracking state is simply fetched again.
     */
    fun handlePaymentAction(action: Action) {
        when (action) {
            is Threeds2Action -> {
                if (!::threeDS2Component.isInitialized) {
                    threeDS2Component = Adyen3DS2Component.PROVIDER.get(
                        this,
                        requireActivity().application,
                        threeDsConfig
                    )
                    threeDS2Component
                        .observe(viewLifecycleOwner, PaymentObserver(this, 0)::onChanged)
                    threeDS2Component.observeErrors(
                        viewLifecycleOwner,
                        PaymentObserver(
                            this,
                            1
                        )::onChanged
                    )
                }
                threeDS2Component.handleAction(requireActivity(), action)
            }

            is RedirectAction -> {
                redirectResultLauncher.launch(action)
            }

            else -> trackingViewModel.refreshTrackingState()
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is started,
     * as the activity result API requires.
     */
    private val redirectResultLauncher = registerForActivityResult(
        ResultContract(2),
        PaymentFragmentCallbacks(this)
    )

    /**
     * Skips the payment fetch while loadingState is true, so repeated calls never overlap a
     * running request.
     */
    fun refreshTrackingState() {
        if (!trackingViewModel.loadingState.value)
            trackingViewModel.fetchPaymentData(trackedBookingId)
    }

    /**
     * The base class reacts to two states only, and every other value, including the UNDISPATCHED
     * sent by bindBooking, is ignored unless a subclass overrides this. An
     * IllegalArgumentException from popBackStack is swallowed, so the overlays stay cleared even
     * if navigation fails.
     */
    open fun onBookingStateChanged(bookingState: String) {
        when (bookingState) {
            "CANCELLED" -> {
                mapActivity().clearMapOverlays()
                try {
                    findNavController().popBackStack()
                } catch (e: IllegalArgumentException) {
                }
            }

            "RIDEFINISHED" -> onRideFinished()
            else -> Unit
        }
    }

    /**
     * The order of checks matters. A no-show returns before anything else, an unpaid card booking
     * triggers a payment refresh, an untrackable or finished booking leaves early, and only a
     * trackable booking gets markers, vehicle polling and ETA polling.
     */
    open fun bindBooking(booking: Booking) {

        this.booking = booking

        // Show the no-show fee dialog unless it is already the current destination
        if (booking.isNoShow()) {
            val currentDestination =
                findNavController().currentDestination

            if (currentDestination == null || currentDestination.id != R.id.noShowFeeDialog) {
                // A charge of 0 or null becomes no_fee, and any other amount is formatted together
                // with the tenant. For example, an engagedTime of 300 s gives minutes = 5. Without
                // engagedTime, the pickup grace period is used, and without either, 0.
                val totalCharge = booking.cancellationStatus?.totalCancellationFeeCharge

                t1_2.D0(requireContext(), "no_show_popup", null)

                findNavController()
                    .navigate(
                        R.id.noShowFeeDialog,
                        bundleOf(
                            "cancellation_data" to CancellationData(
                                booking = booking,
                                cancellationFee = totalCharge?.takeIf { it != 0 }
                                    ?.let { t1_2.a0(it, trackingViewModel.requireTenant()) }
                                    ?: "no_fee",
                                driverName = "",
                                minutes =
                                TimeUnit.SECONDS.toMinutes(
                                    booking.cancellationStatus?.engagedTime
                                        ?: booking.waitTime?.waitTimeGracePeriods?.waitTimeGracePeriodPickUpSeconds?.toLong()
                                        ?: 0L
                                )
                                    .toInt()
                            )
                        )
                    )
            }
            return
        }

        if (booking.paymentMethod == "CARD" &&
            booking.paymentStatus != "PAID"
        ) {
            refreshTrackingState()
        }

        if (!booking.isTrackable() && !booking.isRideFinished()) {
            onBookingStateChanged("UNDISPATCHED")
            return
        }
        if (booking.isRideFinished()) {
            onRideFinished()
            return
        }

        if (!booking.isTrackable()) {
            mapActivity().clearMapOverlays()
            try {
                findNavController().popBackStack()
            } catch (e: IllegalArgumentException) {
            }
            return
        }

        if (showPickupMarker) {
            // Requires a pickup waypoint whenever showPickupMarker is set, because the !! throws
            // otherwise.
            val waypoint = booking.pickupWaypoint!!

            pickupMarkerView = PickupMarkerView(context = requireContext()).apply {
                location = LatLng(waypoint.latitude, waypoint.longitude)

                setPickupAddress(waypoint.friendlyName)
            }

            mapActivity().mapView?.pickupMarkerView = pickupMarkerView
        }

        if (showDropoffMarker) {
            // Picks the first waypoint not yet completed, or the first one if all are done. An
            // empty waypoint list makes first() throw.
            val waypoint = booking.waypoints
                .firstOrNull { !it.isCompleted }
                ?: booking.waypoints
                    .first()

            dropoffMarkerView = DropoffMarkerView(context = requireContext()).apply {
                location = LatLng(waypoint.latitude, waypoint.longitude)

                setDropoffAddress(waypoint.friendlyName)
            }

            mapActivity().mapView?.dropoffMarkerView = dropoffMarkerView
        }

        assignedVehicle = booking.assignedVehicle

        assignedVehicle?.registrationNumber?.let {
            // The characters . # $ [ ] are removed from the registration before it is used for
            // polling.
            trackingViewModel.pollVehicleInfo(it.filterNot { c -> ".#\$[]".contains(c) })
        }

        if (FirebaseRemoteConfig.getInstance().getBoolean("enable_eta_api"))
            trackingViewModel.pollEta(booking)
    }

    /**
     * The dropoff marker has two layouts, and bottomStyle picks which one gets the minutes. The
     * delayed transition starts before the container is made visible, so its appearance is
     * animated.
     */
    fun showWaitingTime(waitingMinutes: Int) {

        pickupMarkerView?.showWaitingTime(waitingMinutes)

        dropoffMarkerView?.run {
            if (bottomStyle)
                bindingBottom.apply {
                    subtitle.text = waitingMinutes.toString()
                    TransitionManager.beginDelayedTransition(rootView, null)
                    container.visible()
                }
            else
                binding.apply {
                    subtitle.text = waitingMinutes.toString()
                    TransitionManager.beginDelayedTransition(rootView, null)
                    container.visible()
                }
        }
    }

    fun hideWaitingTime() {
        pickupMarkerView?.hideWaitingTime()

        dropoffMarkerView?.run {
            if (bottomStyle)
                bindingBottom.container.gone()
            else
                binding.container.gone()
        }
    }

    /**
     * The sheet's visible height is the root height minus the sheet's top minus the bottom system
     * bar inset. For example, 2000 − 1200 − 48 = 752 px goes to the map margin, and 752 px plus 12
     * dp becomes the sheet padding.
     */
    fun onBottomSheetLaidOut(bottomSheet: View) {
        if (activity == null) return
        ViewCompat.getRootWindowInsets(bottomSheet)?.let {
            it.getInsets(WindowInsetsCompat.Type.systemBars())?.let { bottomInsets ->
                val height =
                    bottomSheet.rootView.height - bottomSheet.top - bottomInsets.bottom

                mapActivity().setBottomMargin(height)

                val value = this@BaseTrackingFragment.dpToPx(12)
                setBottomPadding(height + value)
            }
        }
    }

    /**
     * Once the user drags or the sheet settles, auto-scrolling stays off, because nothing here
     * turns it back on.
     */
    final override fun onSheetStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING
            || newState == BottomSheetBehavior.STATE_SETTLING
        ) autoScrollEnabled = false
    }

    /**
     * Each rescale starts from the unscaled vehicleIcon, so scales never compound. At zoom 17 the
     * scale is 1.3, and a 52×105 icon becomes 67×136. mapScale changes only when a live icon is
     * present, so a later call retries. A recycled icon is never scaled.
     */
    final override fun updateVehicleIconScale(zoom: Float, newState: Int) {
        onSheetStateChanged(newState)
        val newScale = scaleForZoom(zoom)
        if (mapScale == newScale) return
        try {
            if (vehicleIcon != null && !vehicleIcon!!.isRecycled) {
                mapScale = newScale
                scaledVehicleIcon = Bitmap.createScaledBitmap(
                    vehicleIcon!!,
                    (vehicleIcon!!.width * mapScale).toInt(), (vehicleIcon!!.height * mapScale).toInt(), false
                )
                vehicleMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(scaledVehicleIcon!!))
            }
        } catch (_: IllegalArgumentException) {
        }
    }

    /**
     * The flags are reset and the timer cancelled before navigating, so no in-flight refresh
     * touches this screen. The tracking destination is popped first, and then the rating graph
     * opens for trackedBookingId.
     */
    fun onRideFinished() {
        mapActivity().clearMapOverlays()

        trackingViewModel.isRefreshing = false
        trackingViewModel.hasPendingRequest = false

        waitTimer?.cancel()

        findNavController().popBackStack()

        val navController = findNavController()
        navController.navigate(
            ActionGlobalRatingGraph(trackedBookingId)
        )
        t1_2.D0(requireContext(), "rate_ride_from_end_ride", null)
    }

    /**
     * Location is enabled only when canUseLocation is set and the A0 check on the context also
     * passes.
     */
    final override fun setupMap() {
        mapActivity().run {
            clearMapOverlays()
            refreshCabs()
            setMapGesturesAllowed(true)
            if (showCountdown)
                waitTimer = MultiCountDownTimer(this@BaseTrackingFragment).start()

            if (!canUseLocation || !t1_2.A0(requireContext()))
                setLocationEnabled(false)
            else
                setLocationEnabled(true)
        }
    }

    /**
     * The banner is hidden while the map host is still reachable. The icon bitmaps are then
     * recycled, which updateVehicleIconScale detects through isRecycled.
     */
    override fun onDestroyView() {
        mapActivity().apply {
            hideBanner(0L)
        }
        vehicleIcon?.recycle()
        scaledVehicleIcon?.recycle()
        super.onDestroyView()
    }

    final override fun onStart() {
        super.onStart()
        // Loads tracking data once right away. The delayed PollLambda then reschedules itself
        // after each run, at the interval in seconds taken from remote config.
        trackingViewModel.loadTrackingData(trackedBookingId)
        launchDelayedOnViewLifecycle(
            this,
            TimeUnit.SECONDS.toMillis(
                FirebaseRemoteConfig.getInstance().getLong("time_to_poll_tracked_booking")
            )
        ) { PollLambda(this, 0)() }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            bookingUpdateReceiver,
            IntentFilter("action_booking_update")
        )
    }

    private val bookingUpdateReceiver = MultiBroadcastReceiver(this, 5)

    /**
     * Removing the marker and nulling it makes MarkerIconTarget add a fresh marker after the next
     * start.
     */
    final override fun onStop() {
        vehicleMarker?.remove()
        vehicleMarker = null
        trackingViewModel.isRefreshing = false
        trackingViewModel.hasPendingRequest = false
        waitTimer?.cancel()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(bookingUpdateReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.run {

            // Inside viewLifecycleOwner.run, lifecycleScope is the view's scope, so every
            // collector below ends with the view rather than with the fragment.
            trackingViewModel.requestCache.observe(
                viewLifecycleOwner,
                FunctionObserver(
                    25,
                    AddCustomClickListener(
                        this@BaseTrackingFragment,
                        0
                    )
                )
            )

            trackingViewModel.navigationEvents.observe(
                viewLifecycleOwner,
                FunctionObserver(
                    25,
                    AddHomeClickListener(this@BaseTrackingFragment)
                )
            )

            trackingViewModel.errorEvents.observe(
                viewLifecycleOwner,
                FunctionObserver(
                    25,
                    AddCustomClickListener(
                        this@BaseTrackingFragment,
                        1
                    )
                )
            )

            // Listens on the activity's fragment manager under edit_payment_request_key, and the
            // same callback class also handles redirect results.
            requireActivity().supportFragmentManager.setFragmentResultListener(
                "edit_payment_request_key",
                viewLifecycleOwner,
                PaymentFragmentCallbacks(this@BaseTrackingFragment)
            )

            // The vehicle's position and the ETA, polled by the view model, reach the map and the sheet
            lifecycleScope.launch(block = LifecycleStartedCollector(this@BaseTrackingFragment))

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Re-emits whenever loading, location or tracking state changes. Only the
                    // loading flag decides whether the splash is shown, and the other two flows
                    // act only as triggers. Collection restarts on every STARTED.
                    combine(
                        trackingViewModel.loadingState,
                        mapActivity().locationReceived,
                        trackingViewModel.trackingStateFlow
                    ) { isLoading, location, bookingId ->
                        Triple(isLoading, location, bookingId)
                    }.collect { (isLoading, _, _) ->
                        if (isLoading) {
                            SplashCompatFragment.hide(this@BaseTrackingFragment)
                        } else {
                            SplashCompatFragment.show(this@BaseTrackingFragment)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Bounds are strict, so zoom 16 exactly gives 1.15 and zoom 14 exactly gives 1.0.
         */
        fun scaleForZoom(zoom: Float): Float = when {
            zoom > 20 -> 1.6f
            zoom > 18 -> 1.45f
            zoom > 16 -> 1.3f
            zoom > 14 -> 1.15f
            else -> 1.0f
        }
    }
}

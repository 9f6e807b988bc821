/*
 * Shows a bottom-sheet overlay on top of the map screen, either to confirm the booking's pickup
 * spot or to pick a pickup, dropoff or stop point on the map, with the choice taken from
 * spotArgs.type. onViewCreated sets the titles and view-model flags for that type and wires click,
 * back and result listeners. While the view is STARTED, collectors on viewModel.currentState,
 * isMapInteractive and isOverlayVisible show or hide the marker, the my-location button and the
 * confirm or warning views. Camera moves go to onMapPositionChanged, which feeds mapsViewModel and
 * mainViewModel; the price and waiting-time callbacks then rewrite the sheet's subtitle. binding
 * is set in onCreateView and cleared in onDestroyView, so the callbacks that can run without a
 * view read it null-safely.
 */
package com.evnevik.customer.ui.main.booking.overlay

import androidx.transition.Scene as SheetScene
import androidx.transition.AutoTransition as SheetTransition
import androidx.transition.TransitionManager as SheetTransitions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.t1_2
import com.google.android.gms.maps.CameraUpdateFactory
import androidx.navigation.fragment.findNavController
import com.evnevik.customer.core.arch.LocationObserver
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.data.model.iodata.AthensAirportNoteData
import com.evnevik.customer.data.model.pedestrianzone.PedestrianZoneView
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.stops.BookingFlightContract
import app.stops.ObserverAdapter
import app.booking.nav.HiltOverlayTelreMexFragment
import app.booking.nav.TelreMexClickHandler
import app.booking.nav.TelreMexCoroutine
import kotlinx.coroutines.CoroutineScope
import app.booking.nav.TelreMexClickListener
import app.booking.nav.TelreMexResultHandler
import app.booking.nav.FlightDataCallback
import app.booking.nav.OverlayTelreMexArgs2
import app.main.coroutines.MainMapActivity
import androidx.activity.addCallback
import telremex.CabUnavailableState
import telremex.ConfirmRideDetailsState
import telremex.TelreMexState
import telremex.CustomAddressState
import telremex.FullyBookedState
import telremex.SetPickupState
import telremex.SetDropoffState
import telremex.EditPickupState
import telremex.EditDropoffState
import telremex.AutocompleteType
import telremex.AutocompleteConfirmRideDetailsType
import telremex.AutocompleteEditPickupType
import telremex.AutocompleteEditDropoffType
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import md.PedestrianZonesHelper
import app.savedplaces.internal.SavedPlacesLocationCallback
import app.database.end
import app.database.hide
import app.database.launchDelayedOnViewLifecycle
import app.database.show
import tenant2.TenantRegions
import com.ecabsmobileapplication.databinding.OverlayTelreMexBinding

/**
 * The overridden hooks are called from the base fragment; most of them reach views through
 * binding?, so they do nothing when no view exists.
 */
class OverlayTelreMexFragment : HiltOverlayTelreMexFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the overlay state, loading flag and map and
     * overlay flags last as long as the fragment, not the activity.
     */
    val viewModel by viewModels<OverlayTelreMexViewModel>()
    /**
     * Set by setupMap to the point the camera was sent to, either the booking's pickup waypoint or
     * spotArgs.location.
     */
    var cameraTarget: LatLng? = null
    /**
     * When non-null, confirmPickup replaces the driver note with the airport pickup note built
     * from these fields.
     */
    var airportNoteData: AthensAirportNoteData? = null

    /**
     * measuredHeight stays 0 until the sheet has been measured, and the elvis gives 0 when there
     * is no view.
     */
    override fun getContentHeight(): Int =
        binding?.bottomSheet?.measuredHeight ?: 0

    val mapsViewModel by viewModels<MapsViewModel>()
    var initialState: TelreMexState = CustomAddressState

    /**
     * Parsed once, on first access; requireArguments throws IllegalStateException if the fragment
     * was created without arguments.
     */
    val spotArgs: OverlayTelreMexArgs2 by lazy {
        OverlayTelreMexArgs2.fromBundle(requireArguments())
    }

    /**
     * The spot being edited. It starts as an empty WayPoint; setupMap treats latitude and
     * longitude both equal to 0.0 as "no spot yet", and onWaypointChanged replaces it while
     * keeping its driver note.
     */
    var currentWaypoint = WayPoint()
    /**
     * Set only for CONFIRM_PICKUP, from the booking's pickup waypoint. When non-null, setupMap
     * centres the camera on it, and the isMapInteractive collector shows the marker only if it has
     * a latLng.
     */
    var waypoint: WayPoint? = null
    /**
     * Mirrors the loading flag: showLoading(true) sets it to false, showLoading(false) sets it
     * back to true.
     */
    var confirmEnabled = true

    /**
     * Because this is always true, the ASAP gate in showWaitingTimeDetails depends on
     * booking.isASAP alone.
     */
    private val asapAllowed = true

    /**
     * Assigned in onCreateView; confirmPickup reads it later to collapse the sheet with a peek
     * height of 0.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    /**
     * Assigned in onViewCreated because it needs both a context and mapController; onStop and
     * onSheetSlide read it, so they rely on onViewCreated having run first.
     */
    lateinit var pedestrianZonesHelper: PedestrianZonesHelper

    /**
     * Registered while the fragment is being constructed, because the Activity Result API only
     * accepts registration before the fragment is created.
     */
    val flightDataLauncher = registerForActivityResult(
        BookingFlightContract(),
        FlightDataCallback(this)
    )


    /**
     * binding is cleared before super, so any collector or callback that runs during teardown sees
     * null and returns early.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var binding : OverlayTelreMexBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        t1_2.C("Fragment: Overlay Confirm Spot")
        binding =
            OverlayTelreMexBinding.inflate(inflater, container, false)

        // BottomSheetBehavior.from throws IllegalArgumentException unless bottomSheet is a
        // CoordinatorLayout child that has a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheet)
        bottomSheetBehavior.isDraggable = true

        return binding!!.root
    }

    /**
     * Plays marker frames 8 to 22 once. animationStopped makes a repeat call skip the replay, but
     * every call still sets the flag and clears the view model's loading state.
     */
    override fun stopMarkerAnimation() {
        if (!animationStopped) {
            binding?.lottieMarker?.apply {
                setMinAndMaxFrame(8, 22)
            }
            binding?.lottieMarker?.playAnimation()
        }
        animationStopped = true
        viewModel.setLoading(false)
    }

    /**
     * Loading locks the address and driver-note buttons and turns the confirm button into its
     * spinner; finishing loading reverses both.
     */
    override fun showLoading(loading: Boolean) {
        confirmEnabled = !loading

        binding?.run {
            val confirmButton = btnConfirm
            val driverNoteButton = btnDriverNote
            val addressButton = btnAddress

            if (loading) {
                addressButton.isEnabled = false
                driverNoteButton.isEnabled = false
                confirmButton.startLoading()
            } else {
                addressButton.isEnabled = true
                driverNoteButton.isEnabled = true
                confirmButton.stopLoading()
            }
        }

    }

    /**
     * A scheduled booking with a pickup time gets the "pickup at" label. Otherwise the "pickup in"
     * label is used, but only once waiting times are known; an ASAP booking with no waiting times
     * leaves the subtitle as it is.
     */
    override fun showPrices(prices: List<Price>) {
        val booking = bookingViewModel.booking
        if (!booking.isASAP && booking.pickupDateTime != null) {
            updatePickupTimeLabel(booking.pickupDateTime!!)
        } else if (waitingTimes != null) {
            updateWaitingTimeLabel()
        }
    }

    override fun showWaitingTimes(waitingTimes: WaitingTimes) {
        viewModel.setMapInteractive(true)
    }

    /**
     * Only the pickup-confirm overlay for an ASAP booking reacts. The checks run in order: a
     * waiting time of -1 selects CabUnavailableState even if the times also report fully booked. A
     * null waiting time that is not fully booked falls through to the label and a return to
     * previousState.
     */
    override fun showWaitingTimeDetails(waitingTimes: WaitingTimes?) {
        if (spotArgs.type != SpotType.CONFIRM_PICKUP) return

        if (bookingViewModel.booking.isASAP && asapAllowed) {

            val waitingTime: Int? =
                getWaitingTimeForVehicle(bookingViewModel.booking.vehicleTypeCode)
            when {
                waitingTime == -1 ->

                    viewModel.setState(CabUnavailableState)

                waitingTimes?.isFullyBooked() == true ->

                    viewModel.setState(FullyBookedState)

                else -> {
                    updateWaitingTimeLabel()
                    viewModel.setState(viewModel.previousState)
                }
            }
        }
    }

    override fun setPickupTime(dateTime: String) {
        updatePickupTimeLabel(dateTime)
    }

    /**
     * Once true, the Set-state branch no longer re-shows the marker and stopMarkerAnimation no
     * longer replays the animation.
     */
    var animationStopped = false

    /**
     * The order matters: the helper and result observers come first, then the per-type setup, then
     * the button listeners, and last the lifecycle collectors that read the state those steps set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        pedestrianZonesHelper = PedestrianZonesHelper(requireContext(), mapController)


        // Reads the String and LatLng values stored under these keys in the previous back stack
        // entry's saved state. Observing with viewLifecycleOwner removes each observer when the
        // view is destroyed.
        findNavController().previousBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("result_key_driver_note")
            ?.observe(
                viewLifecycleOwner,
                ObserverAdapter(4, TelreMexResultHandler(this, "result_key_driver_note", 0))
            )

        findNavController().previousBackStackEntry?.savedStateHandle
            ?.getLiveData<LatLng>("result_key_location")
            ?.observe(
                viewLifecycleOwner,
                ObserverAdapter(4, TelreMexResultHandler(this, "result_key_location", 1))
            )

        // Starts the marker on frame 22, the same end frame that stopMarkerAnimation plays to.
        binding!!.lottieMarker.setFrame(22)

        // Only the three SET_ types make the overlay visible and the map interactive right away.
        // CONFIRM_PICKUP waits until updateWaitingTimeLabel or updatePickupTimeLabel finds a price
        // and sets both flags. SET_DROPOFF and SET_STOP also switch the view model to dropoff
        // mode.
        when (spotArgs.type) {
            SpotType.CONFIRM_PICKUP -> {
                binding!!.txtTitle.text = getString(R.string.overlay_confirm_pickup_title)
                binding!!.txtSubtitle.text = getString(R.string.edit_pickup_calculating)

                binding!!.btnDriverNote.hide()
                waypoint = bookingViewModel.booking.pickupWaypoint
                t1_2.D0(
                    requireContext(),
                    "confirm_pickup",
                    null
                )
                t1_2.d1(requireContext(), "ConfirmPickupScreen")
            }
            SpotType.SET_PICKUP -> {
                binding!!.txtTitle.text = getString(R.string.booking_address_title_pickup)
                binding!!.btnDriverNote.hide()
                viewModel.setOverlayVisible(true)
                viewModel.setMapInteractive(true)

                t1_2.D0(
                    requireContext(),
                    "choose_on_map_pickup",
                    null
                )
                t1_2.d1(requireContext(), "ChooseOnMapScreen")
            }
            SpotType.SET_DROPOFF -> {
                binding!!.txtTitle.text = getString(R.string.booking_address_title_dropoff)
                viewModel.setDropoffMode(true)
                viewModel.setOverlayVisible(true)
                viewModel.setMapInteractive(true)


                t1_2.D0(
                    requireContext(),
                    "choose_on_map_dropoff",
                    null
                )
                t1_2.d1(requireContext(), "ChooseOnMapScreen")
            }
            SpotType.SET_STOP -> {
                binding!!.txtTitle.text = getString(R.string.select_stop_title)
                viewModel.setDropoffMode(true)
                viewModel.setOverlayVisible(true)
                viewModel.setMapInteractive(true)

                t1_2.D0(
                    requireContext(),
                    "choose_on_map_stop",
                    null
                )
                t1_2.d1(requireContext(), "ChooseOnMapScreen")
            }
        }

        // When the name is empty, the address button keeps the title it was given in the layout.
        if (currentWaypoint.friendlyName.isNotEmpty())
            binding!!.btnAddress.title = currentWaypoint.friendlyName

        binding!!.btnAddress.setOnClickListener(TelreMexClickListener(this, 0))

        // The driver-note button says "add" when no note exists yet and "edit" once one does.
        if (currentWaypoint.driverNote.isEmpty())
            binding!!.btnDriverNote.setTitle(
                R.string.overlay_confirm_pickup_add_driver_note)
        else
            binding!!.btnDriverNote.setTitle(
                R.string.overlay_confirm_pickup_edit_driver_note)

        binding!!.btnDriverNote.setOnClickListener(TelreMexClickListener(this, 1))


        binding?.btnPedestrianZoneHeader?.setOnClickListener(
            TelreMexClickListener(this, 2)
        )

        binding?.pwPedestrianZonePoints?.run {
            setOnItemSelectedListener(FlightDataCallback(this@OverlayTelreMexFragment))
        }

        // Registered with viewLifecycleOwner, so the back press is handled here only while the
        // view is at least STARTED, and the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) { TelreMexClickHandler(this@OverlayTelreMexFragment, 0)(this) }


        // repeatOnLifecycle cancels all child collectors on stop and relaunches them on start.
        // collectLatest drops the block for a value as soon as a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // The spot's state, map events, pedestrian zones and points, and the tenant at the spot
                @Suppress("UNCHECKED_CAST")
                launch(block = TelreMexCoroutine(this@OverlayTelreMexFragment, null) as suspend CoroutineScope.() -> Unit)
                launch {
                    viewModel.currentState.collectLatest {
                        // State can still be emitted after onDestroyView, so a null binding just
                        // skips the value.
                        val bindingLocal = binding ?: return@collectLatest
                        when (it) {
                            is SetPickupState, is SetDropoffState -> {
                                // The pick-on-map states show the location button and address
                                // group; the marker comes back only if its animation has not been
                                // stopped.
                                bindingLocal.btnMyLocation.show()
                                bindingLocal.groupCustomAddress.show()
                                if (!animationStopped) bindingLocal.lottieMarker.show()

                                // Flipping isMapInteractive to true here also reaches the
                                // isMapInteractive collector below, which then enables the
                                // location layer.
                                if (!viewModel.isMapInteractive.value) {
                                    viewModel.isMapInteractive.value = true
                                    viewModel.acceptFrom(CustomAddressState)
                                }
                            }

                            is ConfirmRideDetailsState, is EditPickupState, is EditDropoffState -> {
                                bindingLocal.btnMyLocation.hide()
                                bindingLocal.groupCustomAddress.hide()
                                bindingLocal.lottieMarker.hide()

                                // Same recovery as above, but for the ride-details and edit
                                // states, and acceptFrom is given the unavailable, fully-booked
                                // and custom-address states.
                                if (!viewModel.isMapInteractive.value) {
                                    viewModel.isMapInteractive.value = true
                                    viewModel.acceptFrom(
                                        CabUnavailableState,
                                        FullyBookedState,
                                        CustomAddressState
                                    )
                                }
                            }

                            is AutocompleteType, is AutocompleteConfirmRideDetailsType, is AutocompleteEditPickupType, is AutocompleteEditDropoffType -> {
                                // Autocomplete states only hide the marker; states matched by else
                                // leave all views as they are.
                                bindingLocal.lottieMarker.hide()
                            }

                            else -> {}
                        }
                    }
                }

                launch {
                    // The true case in a pick-on-map state with a known waypoint location shows
                    // the marker, enables location and refreshes the cabs. The true case in any
                    // other state hides the marker but still enables location. The false case also
                    // stops the marker animation, which clears loading, then disables location and
                    // cleans up the map.
                    viewModel.isMapInteractive.collectLatest {
                        val bindingLocal = binding ?: return@collectLatest
                        if (it) {
                            when (viewModel.currentState.value) {
                                is SetPickupState, is SetDropoffState -> {
                                    waypoint?.latLng?.let { location ->
                                        bindingLocal.lottieMarker.show()
                                        mapController.setLocationEnabled(true)
                                        mapController.refreshCabs()

                                    }
                                }

                                else -> {
                                    bindingLocal.lottieMarker.hide()
                                    mapController.setLocationEnabled(true)
                                }
                            }
                        } else {
                            bindingLocal.lottieMarker.hide()
                            stopMarkerAnimation()
                            mapController.setLocationEnabled(false)
                            mapController.cleanupGoogleMap()
                        }
                    }

                }

                launch {
                    // A hidden overlay shows the out-of-bounds warning only while the view model
                    // flags it; otherwise the confirm view and the marker stay shown.
                    viewModel.isOverlayVisible.collectLatest {
                        val bindingLocal = binding ?: return@collectLatest
                        if (it) {
                            bindingLocal.viewConfirm.show()
                        } else {
                            if (viewModel.showLocationNotAvailableAlert) {
                                bindingLocal.txtWarningTitle.text = getString(R.string.location_out_of_bounds)
                                bindingLocal.txtWarningSubtitle.text =
                                    getString(R.string.location_out_of_bounds_description)
                                bindingLocal.viewWarning.show()
                            } else {
                                bindingLocal.viewConfirm.show()
                                bindingLocal.lottieMarker.show()
                            }
                        }
                    }
                }

                // Each non-null state rebuilds the confirm button's title and its click listener.
                launch {
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.currentState.collectLatest {
                            if (it != null) updateButtonTitle()
                        }
                    }
                }
            }
        }
    }

    /**
     * This when is an expression with no else, so it compiles only because it covers every
     * SpotType; a new type must be added here. CONFIRM_PICKUP reuses the screen title as the
     * button label.
     */
    fun updateButtonTitle() {
        binding?.btnConfirm?.run {
            setStringRes(
                when (spotArgs.type) {
                    SpotType.CONFIRM_PICKUP -> R.string.overlay_confirm_pickup_title
                    SpotType.SET_PICKUP -> R.string.booking_address_title_pickup
                    SpotType.SET_DROPOFF -> R.string.booking_address_title_dropoff
                    SpotType.SET_STOP -> R.string.overlay_confirm_stop
                }
            )
            setOnClickListener(TelreMexClickListener(this@OverlayTelreMexFragment, 4))
        }
    }

    /**
     * Hands a 600L delay and a block to launchDelayedOnViewLifecycle. The block acts only for
     * CONFIRM_PICKUP, where it animates the confirm button in and refreshes the waiting-time
     * label.
     */
    override fun onResume() {
        super.onResume()
        launchDelayedOnViewLifecycle(this, 600L) {
            if (spotArgs.type == SpotType.CONFIRM_PICKUP) {
                viewModel.showButton(true, animate = true)
                updateWaitingTimeLabel()
            }
        }
    }

    override fun onMapPositionChanged(center: LatLng) {
        // Camera moves that arrive without a view are dropped, so neither view model is updated.
        if (binding == null) return
        mapsViewModel.updateLocation(center)
        // The tenant at the spot is looked up; its TenantLoaded event checks the area and zones.
        mainViewModel.loadPricesAt(center)
    }

    /**
     * The camera target is chosen in order. First the booking's pickup waypoint, used for
     * CONFIRM_PICKUP. Then spotArgs.location, but only while currentWaypoint is still at 0.0, 0.0.
     * Otherwise the camera is re-animated to its own target and zoom. Each explicit target uses
     * zoom 17 and a 600 ms animation.
     */
    override fun setupMap() {
        mapController.setMapGesturesAllowed(true)
        mapController.refreshCabs()
        mapController.clearMapOverlays()

        when {
            waypoint != null -> {
                cameraTarget = waypoint?.latLng
                mapController.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(cameraTarget!!, 17f),
                    animate = true,
                    duration = 600
                )
            }

            spotArgs.location != null && currentWaypoint.latitude == 0.0 && currentWaypoint.longitude == 0.0 -> {
                cameraTarget = spotArgs.location
                mapController.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(cameraTarget!!, 17f),
                    animate = true,
                    duration = 600
                )
            }

            else -> {
                // If googleMap or its camera position is null, latLng is null and no move happens,
                // so the 0f zoom fallback is never used for an actual move.
                val latLng = mapController.googleMap?.cameraPosition?.target
                val zoomLevel = mapController.googleMap?.cameraPosition?.zoom ?: 0f
                latLng?.let {
                    mapController.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel),
                        animate = true,
                        duration = 600
                    )
                }
            }
        }


        // Only when A0 returns true is the location layer enabled and a LocationObserver started
        // with locationCallback, bound to the view lifecycle.
        t1_2.A0(requireContext()).let {
            if (it) {
                mapController.setLocationEnabled(true)
                LocationObserver(requireActivity(), viewLifecycleOwner, locationCallback).start()
            }
        }
    }

    /**
     * A property initialised at construction, so it already exists when setupMap passes it to
     * LocationObserver, even though it is declared below that method.
     */
    private val locationCallback = SavedPlacesLocationCallback(this, 1)

    /** The map screen under this overlay. */
    val mapController: MainMapActivity
        get() = mapActivity()

    /** Back navigation runs only while this is set. */
    var isReady = true

    /**
     * Removes each zone the helper holds, empties its list and clears the helper on every stop.
     * Zones appear again only through the collectors that repeatOnLifecycle restarts on the next
     * start.
     */
    override fun onStop() {
        super.onStop()

        pedestrianZonesHelper.zones.run {
            forEach { PedestrianZonesHelper.removeZone(it) }
            clear()
        }
        pedestrianZonesHelper.clearAll()
    }

    /**
     * For CONFIRM_PICKUP, the edited spot becomes the booking's pickup waypoint before the airport
     * note is applied, so the note lands on the waypoint the booking holds after
     * updatePickupLocation and reloadPickupWaypoint. For the other types, the note goes onto
     * currentWaypoint, which is marked confirmed before the sheet animates away.
     */
    fun confirmPickup() {
        if (spotArgs.type == SpotType.CONFIRM_PICKUP) {
            bookingViewModel.booking.pickupWaypoint = currentWaypoint
            updatePickupLocation()
            reloadPickupWaypoint()

            airportNoteData?.let { data ->
                bookingViewModel.booking.pickupWaypoint?.driverNote = getString(
                    R.string.airport_pickup_note,
                    data.customerName,
                    data.flightNumber,
                    data.terminal,
                    data.driverNote
                )
            }

            val price = findPriceByCode(bookingViewModel.booking.vehicleTypeCode)
            // A pickup is rejected only when a quote exists and is higher than the booking's
            // price. For example, a booking price of 1200 against a quote of 1500 moves to
            // ConfirmRideDetailsState, where confirmRideDetails accepts 1500. A quote of 1000, or
            // no quote at all, goes straight to payment.
            val pickupOK = !(price != null && bookingViewModel.booking.price < price.price)

            if (!pickupOK) {
                viewModel.setState(ConfirmRideDetailsState)
            } else {
                // Map gestures are locked before payment so the spot cannot move after it is
                // confirmed.
                mapController.setMapGesturesAllowed(false)
                proceedToPayment()

                t1_2.D0(
                    requireContext(),
                    "confirm_pickup_successful",
                    null
                )
            }
        } else {
            airportNoteData?.let { data ->
                currentWaypoint.driverNote = getString(
                    R.string.airport_pickup_note,
                    data.customerName,
                    data.flightNumber,
                    data.terminal,
                    data.driverNote
                )
            }
            currentWaypoint.isConfirmed = true

            // The AutoTransition animates the sheet's layout change; its end listener runs
            // TelreMexClickHandler 1 only after the animation finishes.
            SheetTransition().apply {
                addListener(end(TelreMexClickHandler(this@OverlayTelreMexFragment, 1)))
            }.also { transition ->
                SheetTransitions.go(SheetScene(binding!!.bottomSheet), transition)
            }

            // A peek height of 0 with STATE_COLLAPSED hides the sheet entirely rather than leaving
            // a strip visible.
            bottomSheetBehavior.setPeekHeight(0, false)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * The user accepted the ride details at the current price: the booking takes that price and
     * goes on to payment with the map locked, as confirmPickup does.
     */
    fun confirmRideDetails() {
        // If no quote exists for the vehicle type, the booking keeps its current price and still
        // proceeds to payment.
        findPriceByCode(bookingViewModel.booking.vehicleTypeCode)?.let {
            bookingViewModel.booking.price = it.price
        }
        mapController.setMapGesturesAllowed(false)
        proceedToPayment()
    }

    override fun onSheetSlide(offset: Float, slideOffsetPx: Int) =
        pedestrianZonesHelper.onSheetSlide(offset, slideOffsetPx)


    /**
     * A price range takes precedence: a price of 0 shows the "free" text only when there is no
     * range, and any other single price is formatted for the tenant.
     */
    fun formatPrice(price: Price, tenant: Tenant): String {
        return if (price.hasPriceRange()) {
            t1_2.c0(price.priceRange!!, tenant)
        } else if (price.price == 0) {
            getString(R.string.rides_details_price_free)
        } else {
            t1_2.a0(price.price, tenant)
        }
    }

    /**
     * Returns the helper's own list, not a copy, so it is empty after onStop.
     */
    fun getPedestrianZones(): List<PedestrianZoneView> {
        return pedestrianZonesHelper.zones
    }

    /**
     * Picks which text view both labels write to: the warning subtitle when true, the main
     * subtitle when false.
     */
    var useAlternateLabel = false

    /**
     * The waiting time is saved to the booking even when no quote exists, but the label changes
     * only when a quote exists and the tenant is known. A quote also makes the overlay visible and
     * the map interactive. For example, a 5-minute wait fills overlay_confirm_pickup_in with 5 and
     * the formatted price.
     */
    fun updateWaitingTimeLabel() {
        val waitingTime = getWaitingTimeForVehicle(bookingViewModel.booking.vehicleTypeCode)
        val price = findPriceByCode(bookingViewModel.booking.vehicleTypeCode)
        waitingTime?.let { bookingViewModel.booking.waitingTime = it }
        price?.let {
            viewModel.setOverlayVisible(true)
            viewModel.setMapInteractive(true)
            val tenant = this.tenant
            if (tenant != null) {
                val priceValue = formatPrice(price, tenant)
                if (useAlternateLabel) binding!!.txtWarningSubtitle.text =
                    getString(R.string.overlay_confirm_pickup_in, waitingTime, priceValue)
                else binding!!.txtSubtitle.text =
                    getString(R.string.overlay_confirm_pickup_in, waitingTime, priceValue)
            }
        }
    }


    /**
     * Needs a quote: without one, neither the booking nor the label changes. With one, the booking
     * takes the quoted price and pricing details before the label is built. Requires a live view,
     * because the subtitle is written through binding!!.
     */
    fun updatePickupTimeLabel(dateTime: String) {
        val price = findPriceByCode(bookingViewModel.booking.vehicleTypeCode)
        price?.let {
            viewModel.setOverlayVisible(true)
            viewModel.setMapInteractive(true)
            bookingViewModel.booking.price = price.price
            bookingViewModel.booking.pricingDetails = PricingDetails(
                price.pricingModel,
                price.upfrontPricingModel,
                price.priceRange,
                null
            )
            val context = requireContext()
            val zoneId = TenantRegions.timezoneOf(tenant)
            // dateTime must be ISO-8601 with an offset, otherwise parse throws
            // DateTimeParseException. The instant is shown in the tenant's time zone.
            val time = ZonedDateTime.parse(dateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .withZoneSameInstant(zoneId)
            // The year is only shown for dates outside the current year
            val otherYear = time.year != Calendar.getInstance().get(Calendar.YEAR)
            // The day is parsed back to Int for the format string. The hour uses 24-hour H:mm, so
            // 14:05 stays "14:05" and 9:30 becomes "9:30".
            val day = time.format(DateTimeFormatter.ofPattern("d", Locale.getDefault())).toInt()
            val month = time.format(
                DateTimeFormatter.ofPattern(if (otherYear) "MMM yyyy" else "MMMM", Locale.getDefault())
            )
            val hour = time.format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
            val timeLabel = context.getString(R.string.friendly_date_time_1, day, month, hour)
            val tenant = this.tenant
            if (tenant != null) {
                val priceValue = formatPrice(price, tenant)
                if (useAlternateLabel) binding!!.txtWarningSubtitle.text =
                    getString(R.string.overlay_confirm_pickup_at, timeLabel, priceValue)
                else binding!!.txtSubtitle.text =
                    getString(R.string.overlay_confirm_pickup_at, timeLabel, priceValue)
            }
        }
    }


    /**
     * Keeps the previous driver note, since the incoming waypoint replaces every other field. It
     * must be called while the view exists, because binding is dereferenced with !!.
     */
    fun onWaypointChanged(waypoint: WayPoint) {
        currentWaypoint = waypoint.copy(
            driverNote = currentWaypoint.driverNote
        )

        // Shows fullAddress here, while onViewCreated uses friendlyName for the same button.
        binding!!.btnAddress.title = waypoint.fullAddress

        // Only the pickup-confirm overlay writes the new spot into the booking straight away; the
        // other types wait for confirmPickup.
        if (spotArgs.type == SpotType.CONFIRM_PICKUP) {
            updatePickupLocation()
            setPickupWaypoint(waypoint)
        }
    }
}

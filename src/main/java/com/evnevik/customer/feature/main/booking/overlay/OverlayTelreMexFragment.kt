/*
 * Shows a map overlay with a bottom sheet where the user picks or confirms one spot of a booking,
 * chosen by the SpotType argument: confirm pickup, set pickup, set dropoff or set stop.
 * onCreateView binds the views by hand and onViewCreated wires observers for waiting times, busy
 * state and navigation results, then sets up the sheet for the spot type. The waitingTimes and
 * prices fields are filled by those observers and read by the subtitle and availability helpers,
 * which mark the booking ready once both a waiting time and a price exist. Confirming a pickup
 * writes the draft waypoint into the shared booking, checks the minimum price and goes on to
 * Google Pay or booking creation. Other spot types hand the draft back to the previous screen
 * through its saved state. prebookDateTime is parsed in onViewCreated for non-ASAP bookings and
 * must exist before onResume calls ensurePrebookTimeValid.
 */
package com.evnevik.customer.feature.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import airports.AirportZones
import analytics.AnalyticsLogger
import app.booking.nav.TelreMexToDriverNoteAction
import booking.PrebookViewModel
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.data.model.dto.CreateBookingDto
import com.evnevik.customer.data.model.iodata.AthensAirportNoteData
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.main.booking.overlay.args.SpotType
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.ui.view.ListActionButton
import com.evnevik.customer.ui.view.ProgressButton
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import common.FormatUtils
import common.ViewFinder
import common.onTransitionEnd
import confirm.AppError
import confirm.FullyBookedError
import confirm.MinimumPriceError
import confirm.NoVehiclesError
import contracts.MapSelectionContract
import databinding.FragmentOverlayConfirmSpotBinding
import dates.DateFormatUtils
import extensions.RemoteConfig
import extensions.safeNavigate
import extensions.show
import googlepay.GooglePayUtils
import location.LocationViewModel
import logging.Breadcrumbs
import main.ActionOverlayToActiveRide
import main.ActionOverlayToHome
import main.MapViewModel
import marker.BubbleMarker
import marker.MarkerLoading
import marker.MarkerMoving
import marker.MarkerWaitingTime
import network.NetworkUtils
import overlaybase.OverlayConfirmSpotFragmentArgs
import overlaybase.OverlayFragmentBase
import tenancy.TimeZoneUtils
import timing.launchDelayed
import tracking.EventTracker
import ui.TelreMexViewModel
import uikit.AppSnackbar
import uikit.MapLocationSource
import uikit.SnackbarMessage
import util.createLazy
import wallet.PaymentTaskResolver
import zones.MapHelper
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Implements the camera hooks and bottom sheet height declared by OverlayFragmentBase, and reads
 * the spot type and start position from OverlayConfirmSpotFragmentArgs.
 */
class OverlayTelreMexFragment : OverlayFragmentBase() {

    /**
     * The three activity-scoped view models outlive this fragment, so changes made here to
     * bookingViewModel.booking stay visible to the screens reached by navigation.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    private val locationViewModel: LocationViewModel by activityViewModels()

    private val bookingViewModel: PrebookViewModel by activityViewModels()

    /**
     * Assigned only in onViewCreated for non-ASAP bookings. The ISO offset string is parsed into a
     * LocalDateTime, which keeps the local part and drops the offset. ensurePrebookTimeValid later
     * places it in the tenant zone.
     */
    private lateinit var prebookDateTime: LocalDateTime

    /**
     * The remote value is in seconds and is read once, when the fragment is constructed; for
     * example 60 becomes 60000 ms.
     */
    private val waitingTimeRefreshMillis: Long =
        RemoteConfig.get().getLong("waiting_time_refresh_seconds") * 1000

    /**
     * Zero means the fragment has not been paused yet, and onResume skips the stale-data refresh
     * in that case.
     */
    private var pausedAtMillis: Long = 0

    /**
     * Lazy because requireContext only works once the fragment is attached, which is not yet true
     * while fields are initialised.
     */
    private val myLocationSource: MapLocationSource by lazy { MapLocationSource(requireContext()) }

    private val telreMexViewModel: TelreMexViewModel by viewModels()

    /**
     * Parsed from the arguments bundle on first use; requireArguments throws if the fragment was
     * created without arguments.
     */
    private val args: OverlayConfirmSpotFragmentArgs by createLazy {
        OverlayConfirmSpotFragmentArgs.fromBundle(requireArguments())
    }

    /**
     * The waypoint being edited. onWaypointSelected replaces it but keeps its driver note, and the
     * driver note result updates it in place. On confirm it is either copied into the booking's
     * pickup or returned to the previous screen.
     */
    private var draftWaypoint = WayPoint()

    /**
     * Kept as the inverse of the loading flag passed to setLoading.
     */
    private var isInteractionEnabled = true

    /**
     * Gates the no-vehicle and fully-booked checks in showConfirmViewForAsap.
     */
    private val checkAvailability = true

    private val sessionCache = createLazy { mutableMapOf<String, Any?>() }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. A null result, such as a cancelled selection, is ignored.
     */
    private val mapSelectionLauncher = registerForActivityResult(MapSelectionContract()) { result ->
        result?.let { onWaypointSelected(it) }
    }

    /**
     * Set as the confirm button's click listener by updateConfirmButton. CONFIRM_PICKUP commits
     * the pickup and starts payment or booking creation. Every other spot type returns the draft
     * waypoint to the previous back stack entry.
     */
    fun onConfirmClicked() {
        if (args.spotType == SpotType.CONFIRM_PICKUP) {
            val vehicleCode = bookingViewModel.booking.vehicleTypeCode
            // Looked up before loadWaitingTimes runs, because that call sets prices to null, so
            // the minimum is taken from the prices loaded before this click.
            val minimumPrice = findPriceForVehicle(vehicleCode)
            // The draft becomes the booking's pickup before the waiting times and prices are
            // requested again for it.
            bookingViewModel.booking.pickupWaypoint = draftWaypoint
            resetPickupWaypoint()
            loadWaitingTimes()

            // Builds the driver note from the airport note's location, terminal, gate and details,
            // replacing any note the pickup already had.
            airportNoteData?.let { note ->
                bookingViewModel.booking.pickupWaypoint?.let { pickup ->
                    val driverNote = getString(
                        R.string.airport_pickup_note,
                        note.location,
                        note.terminal,
                        note.gate,
                        note.details
                    )
                    pickup.driverNote = driverNote
                }
            }

            // The booking price is compared with the vehicle's price amount. With a price of 1500
            // and an amount of 2000, the MinimumPriceError is shown and no payment or booking is
            // started.
            if (minimumPrice != null && bookingViewModel.booking.price < minimumPrice.amount) {
                bookingViewModel.showError(MinimumPriceError)
                return
            }

            // The success event is logged right after submitPayment returns, whichever branch it
            // took, including the early returns inside it.
            submitPayment()
            AnalyticsLogger.log(requireContext(), "confirm_pickup_successful", null)
            return
        }

        // Add airport note to driver note if set
        airportNoteData?.let { note ->
            draftWaypoint.driverNote = getString(
                R.string.airport_pickup_note,
                note.location,
                note.terminal,
                note.gate,
                note.details
            )
        }

        // Both flags travel with the waypoint that the previous screen reads from
        // result_key_location.
        draftWaypoint.confirmed = true
        draftWaypoint.isSelectedFromMap = true

        // The result is written to the previous entry and the back stack popped only when the
        // transition ends, so the sheet finishes sliding away before the screen changes.
        val transition = AutoTransition()
        transition.addListener(onTransitionEnd {
            findNavController().previousBackStackEntry?.savedStateHandle?.set("result_key_location", draftWaypoint)
            findNavController().popBackStack()
        })
        // Capturing the bottom sheet as the scene root lets AutoTransition animate the
        // peek-height-zero collapse set on the next two lines.
        TransitionManager.go(Scene(binding!!.bottomSheet), transition)
        bottomSheetBehavior.setPeekHeight(0, false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    // Requests prices for the current booking, unless an ASAP booking is fully booked
    private fun loadWaitingTimes() {
        val pickupWaypoint = bookingViewModel.booking.pickupWaypoint
        if (bookingViewModel.booking.isASAP && waitingTimes?.isFullyBooked == true) {
            return
        }
        bookingViewModel.cancelPriceRequest()
        // While this is null, findPriceForVehicle returns null, so both subtitle helpers skip
        // drawing until the new list arrives.
        prices = null
        // Each call adds a new observer bound to the view lifecycle. A prebooked booking refreshes
        // its subtitle only when pickupDateTime is set.
        bookingViewModel.fetchPrices(bookingViewModel.booking, pickupWaypoint)
            .observe(viewLifecycleOwner) { loadedPrices ->
                prices = loadedPrices
                if (bookingViewModel.booking.isASAP) {
                    updateSubtitleAsap()
                } else {
                    bookingViewModel.booking.pickupDateTime?.let { updateSubtitlePrebook(it) }
                }
            }
    }

    // Clears cached waiting times and requests them again for the pickup
    private fun resetPickupWaypoint() {
        val pickupWaypoint = bookingViewModel.booking.pickupWaypoint
        if (pickupWaypoint != null) {
            waitingTimes = null
            bookingViewModel.clearWaitingTimes()
            bookingViewModel.requestWaitingTimes(pickupWaypoint)
        }
    }

    /**
     * Each required view is looked up and cast in turn. The first one missing or of the wrong type
     * ends the run block, and the method then throws. When all are found, the binding is built and
     * its root returned from inside the block.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Breadcrumbs.log("Fragment: Overlay Confirm Spot")
        EventTracker.track("waypoints_screen_viewed", null)
        val view = inflater.inflate(R.layout.fragment_overlay_confirm_spot, container, false)
        // Remembers which view was missing for the error message
        var missingId = R.id.bottomSheet
        // return@run leaves only this block, so any failed lookup falls through to the throw
        // below, where missingId already names that view.
        run {
            val bottomSheet = ViewFinder.findChildViewById(R.id.bottomSheet, view) as ConstraintLayout? ?: return@run
            missingId = R.id.bottomSheetContainer
            val bottomSheetContainer =
                ViewFinder.findChildViewById(R.id.bottomSheetContainer, view) as CoordinatorLayout? ?: return@run
            missingId = R.id.btnConfirm
            val btnConfirm = ViewFinder.findChildViewById(R.id.btnConfirm, view) as ProgressButton? ?: return@run
            missingId = R.id.btnDriverNote
            val btnDriverNote = ViewFinder.findChildViewById(R.id.btnDriverNote, view) as ListActionButton? ?: return@run
            missingId = R.id.btnMyLocation
            val btnMyLocation =
                ViewFinder.findChildViewById(R.id.btnMyLocation, view) as FloatingActionButton? ?: return@run
            missingId = R.id.btnPedestrianZoneHeader
            val btnPedestrianZoneHeader =
                ViewFinder.findChildViewById(R.id.btnPedestrianZoneHeader, view) as ListActionButton? ?: return@run
            missingId = R.id.composeMarker
            val composeMarker = ViewFinder.findChildViewById(R.id.composeMarker, view) as ComposeView? ?: return@run
            missingId = R.id.groupCustomAddress
            val groupCustomAddress = ViewFinder.findChildViewById(R.id.groupCustomAddress, view) as Group? ?: return@run
            missingId = R.id.imgLocation
            // imgLocation, imgSearch, txtLocation and viewZoneSelection are only checked for
            // presence. The binding constructor takes no parameter for them.
            ViewFinder.findChildViewById(R.id.imgLocation, view) as ImageView? ?: return@run
            missingId = R.id.imgSearch
            ViewFinder.findChildViewById(R.id.imgSearch, view) as ImageView? ?: return@run
            missingId = R.id.imgWarning
            val imgWarning = ViewFinder.findChildViewById(R.id.imgWarning, view) as ImageView? ?: return@run
            missingId = R.id.layoutAddress
            val layoutAddress = ViewFinder.findChildViewById(R.id.layoutAddress, view) as ConstraintLayout? ?: return@run
            missingId = R.id.txtLocation
            ViewFinder.findChildViewById(R.id.txtLocation, view) as TextView? ?: return@run
            missingId = R.id.txtSubtitle
            val txtSubtitle = ViewFinder.findChildViewById(R.id.txtSubtitle, view) as TextView? ?: return@run
            missingId = R.id.txtTitle
            val txtTitle = ViewFinder.findChildViewById(R.id.txtTitle, view) as TextView? ?: return@run
            missingId = R.id.txtWarningSubtitle
            val txtWarningSubtitle =
                ViewFinder.findChildViewById(R.id.txtWarningSubtitle, view) as TextView? ?: return@run
            missingId = R.id.txtWarningTitle
            val txtWarningTitle = ViewFinder.findChildViewById(R.id.txtWarningTitle, view) as TextView? ?: return@run
            missingId = R.id.viewConfirm
            val viewConfirm = ViewFinder.findChildViewById(R.id.viewConfirm, view) as ConstraintLayout? ?: return@run
            missingId = R.id.viewLocationNotAvailable
            val viewLocationNotAvailable =
                ViewFinder.findChildViewById(R.id.viewLocationNotAvailable, view) as ConstraintLayout? ?: return@run
            missingId = R.id.viewWarning
            val viewWarning = ViewFinder.findChildViewById(R.id.viewWarning, view) as ConstraintLayout? ?: return@run
            missingId = R.id.viewZoneSelection
            ViewFinder.findChildViewById(R.id.viewZoneSelection, view) ?: return@run
            missingId = R.id.zonePicker
            val zonePicker = ViewFinder.findChildViewById(R.id.zonePicker, view) as ComposeView? ?: return@run

            // The arguments are positional and must follow the order of the binding's constructor
            // parameters.
            binding = FragmentOverlayConfirmSpotBinding(
                view as ConstraintLayout,
                bottomSheet,
                bottomSheetContainer,
                btnConfirm,
                btnDriverNote,
                btnMyLocation,
                btnPedestrianZoneHeader,
                composeMarker,
                groupCustomAddress,
                imgWarning,
                layoutAddress,
                txtSubtitle,
                txtTitle,
                txtWarningSubtitle,
                txtWarningTitle,
                viewConfirm,
                viewLocationNotAvailable,
                viewWarning,
                zonePicker
            )
            // bottomSheetBehavior is lateinit and assigned here, before onViewCreated and the
            // confirm flow use it.
            val behavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior = behavior
            behavior.isDraggable = true
            return binding!!.root
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onPause() {
        pausedAtMillis = System.currentTimeMillis()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A prebooked pickup time is checked on each resume and again one minute later through
        // launchDelayed. This keeps it at least the configured minimum ahead of now.
        if (!bookingViewModel.booking.isASAP) {
            ensurePrebookTimeValid()
            launchDelayed(TimeUnit.MINUTES.toMillis(1L)) { ensurePrebookTimeValid() }
        }
        // With a refresh interval of 300000 ms and a pause of 400000 ms, waiting times and prices
        // are requested again. A pause of 200000 ms keeps the loaded values.
        if (pausedAtMillis > 0L && waitingTimes != null &&
            System.currentTimeMillis() - pausedAtMillis > waitingTimeRefreshMillis
        ) {
            resetPickupWaypoint()
            loadWaitingTimes()
        }
        // The confirm button gets its label and click listener from updateConfirmButton only when
        // this 600 ms delayed call runs.
        launchDelayed(600L) { updateConfirmButton() }
        if (NetworkUtils.hasLocationPermission(requireContext())) {
            // Launched on the view lifecycle scope, so it is cancelled if the view is destroyed
            // first.
            viewLifecycleOwner.lifecycleScope.launch {
                mapHost().enableMyLocation(myLocationSource)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // pedestrianZonesHelper is lateinit from onViewCreated. The polygons are removed from the
        // map before the list and the helper's cache are emptied.
        pedestrianZonesHelper.zones.forEach { polygon -> MapHelper.remove(polygon) }
        pedestrianZonesHelper.zones.clear()
        pedestrianZonesHelper.clearCache()
    }

    /**
     * Non-null from the end of onCreateView until onDestroyView. The many binding!! uses assume
     * they run only while the view exists.
     */
    private var binding: FragmentOverlayConfirmSpotBinding? = null

    private lateinit var pedestrianZonesHelper: MapHelper

    /**
     * Holds the warning from the latest confirmState emission and is cleared together with the
     * binding in onDestroyView.
     */
    private var sheetListener: AppError? = null

    /**
     * When set, its location, terminal, gate and details become the driver note on confirm.
     */
    private var airportNoteData: AthensAirportNoteData? = null
    /**
     * Captured only in the CONFIRM_PICKUP setup; moveCameraToInitialPosition centres on it first
     * when present.
     */
    private var originalPickupWaypoint: WayPoint? = null

    private var lastMapLatLng: LatLng? = null
    /**
     * Makes sure MarkerMoving is set only on the first camera move start.
     */
    private var cameraMoveStarted = false
    private var isSearchActive = false

    override fun onDestroyView() {
        sheetListener = null
        binding = null
        super.onDestroyView()
    }

    /**
     * The booking id is read for the navigation action before bookingViewModel.clear runs, so the
     * active ride screen receives the id of the booking just created.
     */
    fun onAsapBookingCreated() {
        mapHost().dismissOverlay()

        AnalyticsLogger.log(requireContext(), "asap_booking_created", null)

        val navController = findNavController()
        navController.safeNavigate(ActionOverlayToActiveRide(bookingViewModel.booking.bookingId))
        bookingViewModel.clear()
    }

    /**
     * When true, both subtitle helpers write their ETA text into txtWarningSubtitle and return
     * before touching txtSubtitle and the view model's ETA text.
     */
    private var showTimeOnly: Boolean = false

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A booking with no pickup date and time is treated as ASAP; any other value is parsed
        // below as an ISO offset date-time.
        bookingViewModel.booking.isASAP = bookingViewModel.booking.pickupDateTime == null
        if (!bookingViewModel.booking.isASAP) {
            prebookDateTime = LocalDateTime.parse(
                bookingViewModel.booking.pickupDateTime,
                DateTimeFormatter.ISO_OFFSET_DATE_TIME
            )
        }

        // Each waiting-times emission is stored for the price and subtitle helpers and then drives
        // the marker and availability checks.
        locationViewModel.loadWaitingTimes.observe(viewLifecycleOwner) { times ->
            waitingTimes = times
            showConfirmViewForAsap(times)
        }

        // Clearing the value before observing means the new observer first receives null instead
        // of a true left from an earlier screen. That true would otherwise call setLoading(false)
        // at once.
        bookingViewModel.resetAsap.value = null
        bookingViewModel.resetAsap.observe(viewLifecycleOwner) { shouldReset ->
            if (shouldReset == true) {
                setLoading(false)
            }
        }

        bookingViewModel.isBusy.observe(viewLifecycleOwner) { isBusy ->
            setLoading(isBusy)
        }

        // A refresh of waiting times and prices is scheduled through launchDelayed using the
        // remote-config interval.
        val refreshMillis: Long = waitingTimeRefreshMillis
        launchDelayed(refreshMillis) {
            resetPickupWaypoint()
            loadWaitingTimes()
        }

        // Initialize pedestrian zones helper
        pedestrianZonesHelper = MapHelper(requireContext(), mapHost())

        // Receives the text from the driver note screen opened by btnDriverNote. It stores the
        // text on the draft and switches the button label between add and edit.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<String>("result_key_driver_note")
            ?.observe(viewLifecycleOwner) { note ->
                draftWaypoint.driverNote = note
                updateDriverNoteButton()
            }

        // A waypoint posted to this entry under the same key used on confirm takes the same path
        // as a map selection result.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<WayPoint>("result_key_location")
            ?.observe(viewLifecycleOwner) { selected -> onWaypointSelected(selected) }

        // The composition is disposed when the view tree's lifecycle is destroyed. BubbleMarker
        // redraws from confirmState, which setMarkerState changes.
        binding?.composeMarker?.let { composeMarker ->
            composeMarker.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeMarker.setContent {
                BubbleMarker(bookingViewModel.confirmState)
            }
        }

        // Set up overlay based on spot type
        when (args.spotType) {
            SpotType.CONFIRM_PICKUP -> {
                binding?.txtTitle?.text = getString(R.string.pickup_placeholder)
                binding?.txtTitle?.setTextColor(requireContext().getColor(R.color.mono_900))
                binding?.txtSubtitle?.text = getString(R.string.overlay_updating)
                binding?.txtSubtitle?.show()
                binding?.btnDriverNote?.show()
                originalPickupWaypoint = bookingViewModel.booking.pickupWaypoint

                AnalyticsLogger.log(requireContext(), "confirm_pickup", null)
                AnalyticsLogger.screen(requireContext(), "ConfirmPickupScreen")
            }

            SpotType.SET_PICKUP -> {
                binding?.btnDriverNote?.show()
                binding?.txtTitle?.text = getString(R.string.pickup_placeholder)
                binding?.txtTitle?.setTextColor(requireContext().getColor(R.color.mono_900))

                bookingViewModel.setReady(true)
                bookingViewModel.setActionsEnabled(true)

                AnalyticsLogger.log(requireContext(), "choose_on_map_pickup", null)
                AnalyticsLogger.screen(requireContext(), "ChooseOnMapScreen")
            }

            SpotType.SET_DROPOFF -> {
                binding!!.txtTitle.text = getString(R.string.dropoff_placeholder)
                binding?.txtTitle?.setTextColor(requireContext().getColor(R.color.mono_900))

                bookingViewModel.setDestinationMode(true)
                bookingViewModel.setReady(true)
                bookingViewModel.setActionsEnabled(true)

                AnalyticsLogger.log(requireContext(), "choose_on_map_dropoff", null)
                AnalyticsLogger.screen(requireContext(), "ChooseOnMapScreen")
            }

            SpotType.SET_STOP -> {
                binding?.txtTitle?.text = getString(R.string.select_stop_title)
                binding?.txtTitle?.setTextColor(requireContext().getColor(R.color.mono_900))

                bookingViewModel.setDestinationMode(true)
                bookingViewModel.setReady(true)
                bookingViewModel.setActionsEnabled(true)

                AnalyticsLogger.log(requireContext(), "choose_on_map_stop", null)
                AnalyticsLogger.screen(requireContext(), "ChooseOnMapScreen")
            }
        }

        // On a recreated view the fragment keeps its draftWaypoint, so a friendly name chosen
        // earlier replaces the placeholder title.
        if (draftWaypoint.friendlyName.isNotEmpty()) {
            binding!!.txtTitle.text = draftWaypoint.friendlyName
            binding!!.txtTitle.setTextColor(requireContext().getColor(R.color.mono_900))
        }

        updateDriverNoteButton()

        // The spot type is the contract's input; the result comes back through
        // mapSelectionLauncher to onWaypointSelected.
        binding!!.layoutAddress.setOnClickListener { mapSelectionLauncher.launch(args.spotType) }
        binding!!.btnDriverNote.setOnClickListener {
            findNavController().safeNavigate(TelreMexToDriverNoteAction(draftWaypoint.driverNote))
        }
        binding?.btnPedestrianZoneHeader?.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Back pops this overlay without writing result_key_location, so the previous screen gets
        // no waypoint.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only the warning part of each state is kept.
            bookingViewModel.confirmState.collect { state -> sheetListener = state.warning }
        }
    }

    // ----- Helper Functions

    private fun ensurePrebookTimeValid() {
        // With a minimum of 30 minutes and a pickup 20 minutes away, 30 minutes exceeds the 20
        // left. The pickup is then moved to now plus 30 minutes in the tenant zone, and the
        // subtitle is redrawn.
        val tzId = TimeZoneUtils.zoneFor(tenant)
        val nowMillis = ZonedDateTime.now(tzId).toInstant().toEpochMilli()
        val targetMillis = prebookDateTime.atZone(tzId).toInstant().toEpochMilli()

        // A fully booked service uses its own minimum lead time in place of the general prebook
        // minimum.
        val waitingMinutes = (if (waitingTimes?.isFullyBooked == true) {
            RemoteConfig.get().getLong("waiting_time_fully_booked")
        } else {
            RemoteConfig.get().getLong("waiting_time_prebook_minimum")
        }).toInt().toLong()

        if (TimeUnit.MINUTES.toMillis(waitingMinutes) > targetMillis - nowMillis) {
            val adjusted = LocalDateTime.now(tzId)
                .plusMinutes(waitingMinutes)

            val adjustedPickupDateTime = DateFormatUtils.format(adjusted, tenant)
            bookingViewModel.booking.pickupDateTime = adjustedPickupDateTime
            updateSubtitlePrebook(adjustedPickupDateTime)
        }
    }

    private var waitingTimes: WaitingTimes? = null

    private var prices: List<Price>? = null

    /**
     * Returns null when prices are not loaded yet or when no price has the given vehicle code.
     */
    private fun findPriceForVehicle(vehicleCode: String?): Price? {
        val list = prices ?: return null
        return list.firstOrNull { price -> price.code == vehicleCode }
    }

    /**
     * Range prices show the formatted range and require range to be set. Fixed prices of 0 show
     * the free label; other amounts are formatted for the tenant.
     */
    private fun formatPriceText(price: Price, tenant: Tenant): String {
        return if (price.isRange) {
            FormatUtils.formatRange(price.range!!, tenant)
        } else {
            if (price.amount == 0) {
                getString(R.string.rides_details_price_free)
            } else {
                FormatUtils.formatAmount(price.amount, tenant)
            }
        }
    }

    /**
     * Reads the current value of the map view model's tenant state on every access, so it may be
     * null.
     */
    private val tenant: Tenant? get() = mapViewModel.tenantState.value.tenant

    /**
     * An absent vehicle type list is treated as empty.
     */
    private val vehicleTypes: List<VehicleType> get() = bookingViewModel.vehiclesState.value.vehicleTypes.orEmpty()

    /**
     * An unknown code falls back to the first vehicle type. For example, if code X is not listed
     * but the first type is Y, the minutes come from the waiting-times entry for Y, or else from
     * Y's default waiting time.
     */
    private fun getWaitingTimeMinutes(vehicleCode: String?): Int? {
        val vehicle = vehicleTypes.firstOrNull { type -> type.code == vehicleCode }
            ?: vehicleTypes.firstOrNull()
        return waitingTimes?.times?.get(vehicle?.code) ?: vehicle?.defaultWaitingTime
    }

    /**
     * Acts only for CONFIRM_PICKUP, where the marker shows the waiting minutes as text. For ASAP
     * bookings, -1 minutes shows NoVehiclesError and fully booked shows FullyBookedError, in that
     * order. Otherwise the subtitle is refreshed and the current warning passed to showError.
     */
    private fun showConfirmViewForAsap(times: WaitingTimes?) {
        if (args.spotType == SpotType.CONFIRM_PICKUP) {
            val waitingMinutes = getWaitingTimeMinutes(bookingViewModel.booking.vehicleTypeCode)
            val waitingText = waitingMinutes?.toString()
            if (bookingViewModel.confirmState.value.markerState is MarkerWaitingTime) {
                bookingViewModel.setMarkerState(MarkerWaitingTime(waitingText))
            } else {
                bookingViewModel.setMarkerState(MarkerWaitingTime(waitingText))
            }
            if (bookingViewModel.booking.isASAP && checkAvailability) {
                val currentMinutes = getWaitingTimeMinutes(bookingViewModel.booking.vehicleTypeCode)
                // A waiting time of -1 means no vehicle is available
                if (currentMinutes != null && currentMinutes == -1) {
                    bookingViewModel.showError(NoVehiclesError)
                    return
                }
                if (times != null && times.isFullyBooked) {
                    bookingViewModel.showError(FullyBookedError)
                    return
                }
                val warning = bookingViewModel.confirmState.value.warning
                updateSubtitleAsap()
                bookingViewModel.showError(warning)
            }
        }
    }

    /**
     * Clears the route, overlay and booking state, opens the rides screen with the customer note
     * and the tenant id, then navigates this graph back to home.
     */
    fun onPrebookingCreated(customerNote: String) {
        mapHost().clearRoute()
        mapHost().closeOverlay()
        bookingViewModel.clear()

        requireActivity().startActivity(
            RidesActivity.createIntent(
                requireContext(),
                customerNote,
                tenant?.id
            )
        )

        findNavController().navigate(ActionOverlayToHome())

        AnalyticsLogger.log(requireContext(), "pre_booking_created", null)
    }

    /**
     * Without a connection only a snackbar is shown and the loading state is not entered. A zero
     * price always switches the payment method to CASH before the request is sent.
     */
    private fun createBooking(dto: CreateBookingDto) {
        if (NetworkUtils.isConnected(requireActivity())) {
            val booking = dto.booking
            setLoading(true)
            if (booking.price == 0) booking.paymentMethod = "CASH"

            bookingViewModel.createBooking(dto)
            // Logs the source of the last waypoint, checked in this order: search history, then
            // saved place, then a saved place chosen from home.
            bookingViewModel.booking.waypoints.lastOrNull()?.let { wp ->
                if (wp.isSearchHistory || wp.isSavedPlace || wp.isSavedPlaceFromHome) {
                    val event = when {
                        wp.isSearchHistory -> "booking_from_waypoint_suggestion"
                        wp.isSavedPlace -> "booking_from_waypoint_saved_place"
                        else -> "booking_from_home_saved_place"
                    }
                    AnalyticsLogger.logWithParams(
                        bundleOf(
                            "booking_id" to bookingViewModel.booking.bookingId,
                            "suggestion_rank" to wp.waypointRank
                        ),
                        event
                    )
                }
            }
        } else {
            val errorMessage = getString(R.string.error_no_network_available)
            AppSnackbar(requireContext(), SnackbarMessage(errorMessage)).show(requireView())
        }
    }

    /**
     * Google Pay runs only for a GOOGLEPAY booking with a price above zero, and this path returns
     * without calling createBooking. Every other case needs a dropoff waypoint and creates the
     * booking directly.
     */
    private fun submitPayment() {
        val isGooglePay = bookingViewModel.booking.paymentMethod == "GOOGLEPAY"
        if (isGooglePay && bookingViewModel.booking.price > 0) {
            val booking = bookingViewModel.booking
            // The top of a price range is requested when present. A range maximum of 2500 with a
            // price of 2000 asks Google Pay for 2500.
            val amount = booking.pricingDetails?.range?.max ?: booking.price
            val merchantId = mapViewModel.paymentSettings.gatewayMerchantId
            val currentTenant = tenant ?: return
            // Country code of the tenant for the Google Pay request
            val countryCode = when (TimeZoneUtils.currentFlavor) {
                TenantFlavor.MALTA -> "MT"
                TenantFlavor.GREECE -> "GR"
                TenantFlavor.ROMANIA -> "RO"
                TenantFlavor.GERMANY, TenantFlavor.BERLIN -> "DE"
                TenantFlavor.UK -> "GB"
                TenantFlavor.AUSTRALIA -> "AU"
                TenantFlavor.SWEDEN -> "SE"
                TenantFlavor.BULGARIA -> "BG"
                else -> ""
            }
            val paymentRequest = GooglePayUtils.paymentDataRequest(amount.toLong(), merchantId, currentTenant, countryCode)
            if (paymentRequest != null) {
                val paymentsClient =
                    GooglePayUtils.createPaymentsClient(requireActivity(), locationViewModel.walletEnvironment())
                val request = PaymentDataRequest.fromJson(paymentRequest.toString())
                val task = paymentsClient.loadPaymentData(request)
                // PaymentTaskResolver handles the task's outcome with the activity; a null request
                // instead shows the error snackbar below.
                PaymentTaskResolver.resolve(task, requireActivity())
                return
            }
            val errorMessage = getString(R.string.google_pay_request_error)
            AppSnackbar(requireContext(), SnackbarMessage(errorMessage)).show(requireView())
            return
        }
        val dropoffWaypoint = bookingViewModel.booking.dropoffWaypoint!!
        // The dropoff is looked up against the airport zones by its coordinates before the booking
        // is sent.
        val airport = AirportZones.findAirportAt(requireContext(), dropoffWaypoint.latLng)
        // A dropoff inside an airport zone is snapped to the airport's position; in Malta it is
        // also given a fixed address.
        if (airport != null) {
            if (TimeZoneUtils.currentFlavor == TenantFlavor.MALTA) {
                dropoffWaypoint.address = "Malta International Airport"
                dropoffWaypoint.locality = ""
            }
            airport.latLng?.let { dropoffWaypoint.latLng = it }
        }
        createBooking(CreateBookingDto(bookingViewModel.booking, ""))
    }

    /**
     * Does nothing once the view is gone. The when covers all four spot types, with both pickup
     * types sharing one label.
     */
    private fun updateConfirmButton() {
        binding?.let { currentBinding ->
            val titleRes = when (args.spotType) {
                SpotType.CONFIRM_PICKUP, SpotType.SET_PICKUP -> R.string.overlay_confirm_pickup_title
                SpotType.SET_DROPOFF -> R.string.overlay_confirm_dropoff_title
                SpotType.SET_STOP -> R.string.overlay_confirm_stop
            }
            currentBinding.btnConfirm.setStringRes(titleRes)
            currentBinding.btnConfirm.setOnClickListener { onConfirmClicked() }
        }
    }

    /**
     * Runs only when both a waiting time and a price are known. With 7 minutes and a price, it
     * stores 7 as the booking's waiting time and marks the booking ready. It then shows the
     * vehicle name and price, and sets the ETA text from overlay_confirm_pickup_in.
     */
    private fun updateSubtitleAsap() {
        val waitingMinutes = getWaitingTimeMinutes(bookingViewModel.booking.vehicleTypeCode)
        val price = findPriceForVehicle(bookingViewModel.booking.vehicleTypeCode)
        if (waitingMinutes != null && price != null) {
            bookingViewModel.booking.waitingTime = waitingMinutes
            bookingViewModel.setReady(true)
            bookingViewModel.setActionsEnabled(true)
            // Without a tenant the booking is still marked ready, but no text is shown.
            val currentTenant = tenant
            if (currentTenant != null) {
                val priceText = formatPriceText(price, currentTenant)
                if (showTimeOnly) {
                    binding!!.txtWarningSubtitle.text =
                        getString(R.string.overlay_confirm_pickup_in, waitingMinutes, priceText)
                    return
                }
                val vehicleName = bookingViewModel.vehiclesState.value.vehicleState?.selectedType?.name
                binding!!.txtSubtitle.text = "$vehicleName \u2022 $priceText"
                binding!!.txtSubtitle.show()
                bookingViewModel.setPickupEtaText(
                    getString(R.string.overlay_confirm_pickup_in, waitingMinutes, priceText)
                )
            }
        }
    }

    /**
     * Copies the vehicle's price amount and pricing details into the booking, which the minimum
     * price check and Google Pay read later. The pickup is then shown in the tenant zone as day,
     * month and 24-hour time.
     */
    private fun updateSubtitlePrebook(pickupDateTime: String) {
        val price = findPriceForVehicle(bookingViewModel.booking.vehicleTypeCode)
        if (price != null) {
            bookingViewModel.setReady(true)
            bookingViewModel.setActionsEnabled(true)
            bookingViewModel.booking.price = price.amount
            bookingViewModel.booking.pricingDetails =
                PricingDetails(price.priceType, price.priceInfo, price.range, null)
            val context = requireContext()
            val zonedPickup = ZonedDateTime.parse(pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .withZoneSameInstant(TimeZoneUtils.zoneFor(tenant))
            // Dates outside the current year also show the year
            val otherYear = zonedPickup.year != Calendar.getInstance().get(Calendar.YEAR)
            val day = Integer.parseInt(zonedPickup.format(DateTimeFormatter.ofPattern("d", Locale.getDefault())))
            // Dates in the current year show the full month name; other years show the short month
            // followed by the year.
            val monthPattern = if (otherYear) "MMM yyyy" else "MMMM"
            val monthText = zonedPickup.format(DateTimeFormatter.ofPattern(monthPattern, Locale.getDefault()))
            val timeText = zonedPickup.format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
            val friendlyDateTime = context.getString(R.string.friendly_date_time_1, day, monthText, timeText)
            val currentTenant = tenant
            if (currentTenant != null) {
                val priceText = formatPriceText(price, currentTenant)
                if (showTimeOnly) {
                    binding!!.txtWarningSubtitle.text =
                        getString(R.string.overlay_confirm_pickup_at, friendlyDateTime, priceText)
                    return
                }
                val vehicleName = bookingViewModel.vehiclesState.value.vehicleState?.selectedType?.name
                binding!!.txtSubtitle.text = "$vehicleName \u2022 $priceText"
                binding!!.txtSubtitle.show()
                bookingViewModel.setPickupEtaText(
                    getString(R.string.overlay_confirm_pickup_at, friendlyDateTime, priceText)
                )
            }
        }
    }

    /**
     * Loading shows the loading marker and progress on the confirm button and disables the address
     * row and driver note button. Ending it restores them and shows a waiting-time marker without
     * text.
     */
    private fun setLoading(isLoading: Boolean) {
        isInteractionEnabled = !isLoading
        if (isLoading) {
            bookingViewModel.setMarkerState(MarkerLoading)
        } else {
            bookingViewModel.setMarkerState(MarkerWaitingTime(null))
        }
        binding?.let { currentBinding ->
            if (isLoading) {
                currentBinding.layoutAddress.isEnabled = false
                currentBinding.btnDriverNote.isEnabled = false
                currentBinding.btnConfirm.showProgress()
                return
            }
            currentBinding.layoutAddress.isEnabled = true
            currentBinding.btnDriverNote.isEnabled = true
            currentBinding.btnConfirm.hideProgress()
        }
    }

    /**
     * The label reads add while the draft has no driver note and edit once it has one.
     */
    private fun updateDriverNoteButton() {
        binding?.btnDriverNote.let { button ->
            if (button != null) {
                button.setTitle(
                    if (draftWaypoint.driverNote.isEmpty()) {
                        getString(R.string.overlay_add_driver_note)
                    } else {
                        getString(R.string.overlay_edit_driver_note)
                    }
                )
            }
        }
    }

    /**
     * The title shows the chosen point's full address. Only CONFIRM_PICKUP writes the point into
     * the booking at once and refreshes waiting times and prices. The other types keep it in the
     * draft until confirm returns it.
     */
    private fun onWaypointSelected(point: WayPoint) {
        // Preserve driver note from previous selection
        draftWaypoint = point.copy(
            driverNote = draftWaypoint.driverNote,
        )

        binding!!.txtTitle.text = point.getFullAddress()
        binding!!.txtTitle.setTextColor(requireContext().getColor(R.color.mono_900))

        when (args.spotType) {
            SpotType.CONFIRM_PICKUP -> {
                bookingViewModel.booking.pickupWaypoint = point
                resetPickupWaypoint()
                loadWaitingTimes()
            }

            SpotType.SET_PICKUP -> {}
            SpotType.SET_DROPOFF -> {}
            SpotType.SET_STOP -> {}
        }
    }

    /**
     * pedestrianZonesHelper must already be created by onViewCreated when the first camera move
     * arrives.
     */
    override fun onCameraMove(zoom: Float, reason: Int) {
        handleCameraMove(reason)
        pedestrianZonesHelper.onCameraMove(zoom, reason)
    }

    override fun onCameraIdle(position: LatLng) {
        // Camera events that arrive after onDestroyView are ignored.
        if (binding == null) {
            return
        }
        mapViewModel.onMapPositionChanged(position)
    }

    override fun onCameraMoveStarted() {
        if (!cameraMoveStarted) {
            bookingViewModel.setMarkerState(MarkerMoving)
        }
        cameraMoveStarted = true
        // Every move start marks the location as unconfirmed, while the moving marker is set only
        // on the first one.
        bookingViewModel.setLocationConfirmed(false)
    }

    override fun getBottomSheetHeight(): Int {
        // Returns 0 while the view is gone or not yet measured.
        return binding?.bottomSheet?.measuredHeight ?: 0
    }

    override fun moveCameraToInitialPosition() {
        // The camera target is chosen in order: the original pickup, then args.latLng while the
        // draft still has 0.0 coordinates, then the current camera target at its current zoom. The
        // first two use zoom 17. Every animation lasts 600 ms.
        val pickup = originalPickupWaypoint
        if (pickup != null) {
            lastMapLatLng = pickup.latLng
            mapHost().animateCamera(CameraUpdateFactory.newLatLngZoom(lastMapLatLng!!, 17.0f), true, 600)
        } else if (args.latLng != null && draftWaypoint.latitude == 0.0 && draftWaypoint.longitude == 0.0) {
            lastMapLatLng = args.latLng
            mapHost().animateCamera(CameraUpdateFactory.newLatLngZoom(lastMapLatLng!!, 17.0f), true, 600)
        } else {
            val target = mapHost().googleMap?.cameraPosition?.target
            val zoom = mapHost().googleMap?.cameraPosition?.zoom ?: 0.0f
            if (target != null) {
                mapHost().animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom), true, 600)
            }
        }
        val hostActivity = activity
        // My-location is enabled only while the fragment is attached and location permission is
        // granted.
        if (hostActivity != null && NetworkUtils.hasLocationPermission(hostActivity)) {
            mapHost().enableMyLocation(myLocationSource)
        }
    }

}

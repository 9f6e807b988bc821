/*
 * Runs the vehicle selection step of a booking. It draws the pickup-to-dropoff route and markers
 * on the map, then loads vehicle types, waiting times and prices for the pending booking held in
 * prebookViewModel. The select flow either sends a Google Pay request or creates the booking
 * directly. That booking object is shared mutable state that nearly every method reads or writes.
 * onCreateView must set binding and bottomSheetBehavior before onViewCreated wires the observers.
 * A non-null bookingResult leads to the ASAP confirmation screen or to the rides screen.
 */
package com.evnevik.customer.feature.main.booking.overlay

import ag.TenantState
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import be.AnalyticsEvents
import c60.format
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.data.model.dto.CreateBookingDto
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.data.model.tenant.TenantGeometry
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eh.GooglePayRequests
import em.AnalyticsLogger
import com.ecabsmobileapplication.databinding.Overlay2CabBinding
import et.NetworkUtils
import f9.NavigationHelper
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import fm.NavigationHelperAction
import fm.RemoteConfig
import fm.attachTo
import fm.contains
import app.database.hide
import gm.ViewExtensions
import gm.dp
import gm.formatPrice
import gm.onTransitionEnd
import hq.CrashLogger
import ig.BookingCreatedArgs
import ig.BookingViewModel
import ig.PreBookEvent
import j0.bitmapDescriptorFromVector
import jg.PrebookViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import mg.GooglePayContract
import ng.BaseFragment
import ng.OverlayArgsViewModel
import ng.SpotDialogArgs
import ri.DropOffMarker
import ri.ErrorSnackbar
import ri.InfoMessage
import ri.PickupMarker
import ri.SnackbarMessage
import si.NearbyVehicles
import tg.TripSpotViewModel
import ui.MapViewModel
import vi.RouteBuilder
import wi.AirportResolver
import xb.RidesIntents
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.concurrent.TimeUnit

class Overlay2CabFragment : BaseFragment() {

  /**
   * Set by the bottom sheet callback in onViewCreated; true only while the sheet is in
   * STATE_EXPANDED.
   */
  private var isSheetExpanded = false
  private var isFirstLayout = false
  /**
   * Epoch millis of the last onPause. Zero means the fragment has not paused yet, so onResume
   * skips its stale-data refresh on the first resume.
   */
  private var lastPausedAt = 0L
  /**
   * Set only in onViewCreated, and only for scheduled (non-ASAP) bookings. checkPrebookTime and
   * updatePrebookTime read it, and they are called only when the booking is not ASAP.
   */
  private lateinit var prebookDateTime: LocalDateTime
  /**
   * Latest result from prebookViewModel.waitingTimesLoaded. It is null while a reload is pending,
   * and waitingTimeFor then falls back to the vehicle type's default.
   */
  private var waitingTimes: WaitingTimes? = null
  /**
   * Prices for the current booking, one per vehicle type code. It is set to null before each
   * reload, so updatePrice returns early until new prices arrive.
   */
  private var prices: List<Price>? = null
  private var snackbar: ErrorSnackbar? = null
  /**
   * Non-null from onCreateView until onDestroyView; the !! accesses below assume they run inside
   * that window.
   */
  private var binding: Overlay2CabBinding? = null
  private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>
  private lateinit var pickupMarker: PickupMarker
  private lateinit var dropoffMarker: DropOffMarker

  private val spotViewModel by activityViewModels<TripSpotViewModel>()
  private val overlayArgs by navArgs<OverlayArgsViewModel>()
  private val mapViewModel by viewModels<MapViewModel>()
  /**
   * Cleared by setLoading while a booking request is in flight, so marker taps cannot pop the back
   * stack mid-request.
   */
  private var isInteractionEnabled = true
  private val bookingViewModel by activityViewModels<BookingViewModel>()
  private val paymentViewModel by activityViewModels<PaymentViewModel>()
  private val prebookViewModel by activityViewModels<PrebookViewModel>()

  /**
   * The remote value is in seconds and is converted here, e.g. 60 becomes 60000 ms. It serves both
   * as the scheduled refresh delay and as the pause length that triggers a reload in onResume.
   */
  private val waitingTimeRefreshMillis = RemoteConfig.getInstance().getLong("waiting_time_refresh_seconds") * 1000
  /**
   * Row height in dp, used by calculateMapPadding to size the sheet peek in rows.
   */
  private val vehicleItemHeight = 72

  private val googlePayLauncher = registerForActivityResult(GooglePayContract(0)) { }

  /**
   * Throws if the booking has no pickup. onViewCreated pops back before any use when either
   * waypoint is missing.
   */
  private val pickupWaypoint: WayPoint
    get() = prebookViewModel.booking.pickupWaypoint!!

  private val dropoffWaypoint: WayPoint
    get() = prebookViewModel.booking.dropoffWaypoint!!

  /**
   * Tenant from the latest booking state. While it is null, the priced button text and the Google
   * Pay request are skipped.
   */
  private val tenant: Tenant?
    get() = bookingViewModel.state.value.tenant

  /**
   * Reloads prices unless the booking is ASAP and waiting times say the pickup is fully booked.
   * Example: a scheduled booking always reloads; an ASAP booking reloads when waitingTimes is null
   * or not fully booked. Whenever a promo code or voucher is set, the select button ends up
   * disabled.
   */
  private fun refreshPrices() {
    val pickup = prebookViewModel.booking.pickupWaypoint
    if (!prebookViewModel.booking.isASAP || waitingTimes?.isFullyBooked != true) {
      // Both caches are cleared first so a stale price cannot be shown. Each emission of the
      // returned LiveData then updates the button for the currently selected vehicle.
      prebookViewModel.clearPrices()
      prices = null
      prebookViewModel.loadPrices(prebookViewModel.booking, pickup).observe(viewLifecycleOwner) { loadedPrices ->
        prices = loadedPrices
        updatePrice(selectedVehicleType)
      }
    }
    if (prebookViewModel.booking.promoCode == null && prebookViewModel.booking.voucherId == null) {
      return
    }
    binding!!.btnSelectCab.isEnabled = false
  }

  /**
   * Drops the cached waiting times and requests new ones. The result comes back through the
   * waitingTimesLoaded observer set in onViewCreated. Without a pickup, nothing is cleared.
   */
  private fun refreshPickup() {
    val pickup = prebookViewModel.booking.pickupWaypoint ?: return
    waitingTimes = null
    prebookViewModel.clearWaitingTimes()
    prebookViewModel.loadWaitingTimes(pickup)
  }

  /**
   * Called on result code 333. It disables the select button, then either submits the booking or,
   * when the pickup is not yet confirmed, opens the confirm-pickup dialog instead.
   */
  private fun hideSelectButton() {
    binding!!.btnSelectCab.isEnabled = false
    prices?.let { priceList ->
      for (price in priceList) {
        // If the booked vehicle type's price carries no discount, the voucher and promo code are
        // dropped so they are not sent with the booking.
        if (price.vehicleTypeCode == prebookViewModel.booking.vehicleTypeCode && price.discount == 0) {
          prebookViewModel.booking.voucherId = null
          prebookViewModel.booking.promoCode = null
        }
      }
    }

    if (pickupWaypoint.isConfirmed) {
      // Google Pay is used only for a positive price. A zero price falls through to createBooking,
      // which switches the payment method to CASH.
      val useGooglePay = (prebookViewModel.booking.paymentMethod == "GOOGLEPAY" && prebookViewModel.booking.price > 0)
      if (useGooglePay) {
        val booking = prebookViewModel.booking
        // Uses the top of the price range when pricing details have one, so the request covers the
        // highest possible fare; otherwise it uses the fixed price.
        val amountHalfPennies = booking.pricingDetails?.priceRange?.maxPrice ?: booking.price
        val organisationHonorific = bookingViewModel.googlePayConfig.merchantName()

        // The whole Google Pay branch does nothing when the tenant is null.
        tenant?.let { tenant ->
          var country = ""
          // Maps the flavor to a two-letter country code. Germany and Austria share DE, and any
          // flavor not listed leaves the code empty.
          when (TenantState.flavor) {
            TenantFlavor.MALTA -> country = "MT"
            TenantFlavor.GREECE -> country = "GR"
            TenantFlavor.ROMANIA -> country = "RO"
            TenantFlavor.GERMANY, TenantFlavor.AUSTRIA -> country = "DE"
            TenantFlavor.UK -> country = "GB"
            TenantFlavor.AUSTRALIA -> country = "AU"
            TenantFlavor.SWEDEN -> country = "SE"
            TenantFlavor.BULGARIA -> country = "BG"
            else -> {}
          }
          // A null request is reported to the user as a Google Pay error snackbar, and no payment
          // is started.
          val paymentDataRequestJson = GooglePayRequests.buildRequest(amountHalfPennies.toLong(), organisationHonorific, tenant, country)

          if (paymentDataRequestJson != null) {
            val paymentsClient = GooglePayRequests.client(requireActivity(), paymentViewModel.googlePayEnvironment())
            val paymentTask = paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(paymentDataRequestJson.toString()))
            wm.a_2.a(paymentTask, requireActivity())
          } else {
            ErrorSnackbar(requireContext(), SnackbarMessage(getString(R.string.google_pay_request_error))).show(requireView())
          }
        }
      } else {
        val dropoff = dropoffWaypoint
        // When the dropoff resolves to an airport, its address text is replaced and its location
        // is snapped to the airport's location, if one is given, before the booking is sent.
        val airport = AirportResolver.resolve(requireContext(), dropoff.latLng)
        if (airport != null) {
          dropoff.address = "Malta International Airport"
          dropoff.locality = ""
          airport.location?.let { dropoff.latLng = it }
        }
        createBooking(CreateBookingDto(prebookViewModel.booking, ""))
      }
      AnalyticsEvents.log("pickup_time_set", null)
    } else {
      // Unconfirmed pickup: no booking is made here. The user is sent to the confirm-pickup dialog
      // at the current pickup position.
      val directions = SpotDialogArgs(SpotType.CONFIRM_PICKUP, pickupWaypoint.latLng)
      val navController = NavigationHelper.findNavController(this)
      if (navController != null) {
        NavigationHelperAction.navigate(navController, directions)
      }
    }
  }

  /**
   * Runs once bookingResult arrives for an ASAP booking. The booking id is read for navigation
   * before resetBooking is called.
   */
  private fun scheduleAsapBookingCreated() {
    bookingLoader.clearVehicles()
    AnalyticsLogger.log(requireContext(), "asap_booking_created", null)
    val navController = ViewExtensions.navController(this)
    NavigationHelperAction.navigate(navController, BookingCreatedArgs(prebookViewModel.booking.bookingId))
    prebookViewModel.resetBooking()
  }

  /**
   * Scheduled-booking counterpart of scheduleAsapBookingCreated. rideSlot is the booking id as
   * text, passed with the tenant id to the rides activity before navigating with PreBookEvent.
   */
  private fun openRides(rideSlot: String?) {
    bookingLoader.clearRoute()
    bookingLoader.hidePickupTime()
    prebookViewModel.resetBooking()
    requireActivity().startActivity(RidesIntents.create(requireContext(), rideSlot, tenant?.id))
    val navController = ViewExtensions.navController(this)
    navController.navigate(PreBookEvent())
    AnalyticsLogger.log(requireContext(), "pre_booking_created", null)
  }

  /**
   * Picks the vehicle type matching the code, or else the first known type. Example: with types
   * [A, B] and an unknown code, A is used; times {A: 5} give 5; null times give A's default; no
   * types at all give null.
   */
  private fun waitingTimeFor(vehicleTypeCode: String?): Int? {
    val vehicleType = (prebookViewModel.vehicleState.value.vehicleTypes ?: emptyList()).firstOrNull { it.code == vehicleTypeCode }
      ?: (prebookViewModel.vehicleState.value.vehicleTypes ?: emptyList()).firstOrNull()
    val times = waitingTimes
    if (times == null) {
      return vehicleType?.defaultWaitingTime
    }
    return times.vehicleWaitingTimes[vehicleType?.code] ?: vehicleType?.defaultWaitingTime
  }

  /**
   * Back-press path when a vehicle is selected. It hides the buttons and pickup time and clears
   * the selection in the vehicle flow. The scene change is animated, map padding is recalculated
   * after the transition ends, and the sheet collapses with a zero peek.
   */
  private fun resetVehicleSelection() {
    binding!!.buttonsLayout.hide()
    bookingLoader.hidePickupTime()
    prebookViewModel.mutableVehicleState.update { it.copy(selectedVehicle = null) }
    val transition = AutoTransition()
    transition.addListener(onTransitionEnd { calculateMapPadding() })
    TransitionManager.go(Scene(binding!!.bottomSheetCabs), transition)
    bottomSheetBehavior.setPeekHeight(0, false)
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
  }

  /**
   * Works only with a network connection; otherwise it shows a snackbar and sends nothing. The
   * loading state it sets is cleared by the bookingResult or bookingErrors observers.
   */
  private fun createBooking(bookingDto: CreateBookingDto) {
    if (NetworkUtils.isConnected(requireActivity())) {
      val createdBooking = bookingDto.booking
      setLoading(true)
      // A free booking is always sent as CASH, whatever method was chosen.
      if (createdBooking.price == 0) {
        createdBooking.paymentMethod = "CASH"
      }
      prebookViewModel.createBooking(bookingDto)
      // The last waypoint is the dropoff. Search history takes precedence over saved place when
      // picking the analytics event name.
      val lastWaypoint = prebookViewModel.booking.waypoints.lastOrNull()
      if (lastWaypoint != null && (lastWaypoint.isSearchHistory || lastWaypoint.isSavedPlace || lastWaypoint.isSavedPlaceFromHome)) {
        val eventName = if (lastWaypoint.isSearchHistory) {
          "booking_from_waypoint_suggestion"
        } else if (lastWaypoint.isSavedPlace) {
          "booking_from_waypoint_saved_place"
        } else {
          "booking_from_home_saved_place"
        }
        AnalyticsLogger.logEvent(
          bundleOf(
            "booking_id" to prebookViewModel.booking.bookingId,
            "suggestion_rank" to lastWaypoint.waypointRank
          ),
          eventName
        )
      }
      return
    }
    ErrorSnackbar(requireContext(), SnackbarMessage(getString(R.string.error_no_network_available))).show(requireView())
  }

  /**
   * Finds the price for the vehicle type's code; if prices are null or there is no match, nothing
   * changes. Button text changes only once the pickup is confirmed. The booking's price and
   * pricing details are updated regardless, and hideSelectButton later reads them for the Google
   * Pay amount.
   */
  private fun updatePrice(vehicleType: VehicleType?) {
    val code = vehicleType?.code
    val price = prices?.firstOrNull { it.vehicleTypeCode == code } ?: return
    if (pickupWaypoint.isConfirmed) {
      // A zero or negative total shows the free label. A positive total needs the tenant to format
      // the amount; without a tenant, the text is left as it was.
      if (price.totalPrice <= 0) {
        val textRes = if (prebookViewModel.booking.isASAP) R.string.overlay_2_request_cab_for_free else R.string.overlay_2_schedule_cab_for_free
        binding!!.btnSelectCab.setText(getString(textRes))
      } else {
        val textRes = if (prebookViewModel.booking.isASAP) R.string.overlay_2_request_cab_for else R.string.overlay_2_schedule_cab_for
        val currentTenant = tenant
        if (currentTenant != null) {
          val text = getString(textRes, formatPrice(price.totalPrice, currentTenant))
          binding!!.btnSelectCab.setText(text)
        }
      }
    }
    prebookViewModel.booking.price = price.totalPrice
    prebookViewModel.booking.pricingDetails = PricingDetails(price.priceRange, price.fareBreakdown, price.surcharges, null)
  }

  /**
   * Computes the sheet peek in pixels and returns it right away, while the peek itself is applied
   * after a delay of 0 or 400 ms. The peek is the drag indicator bottom plus 2.5 rows plus 14dp
   * plus the button layout. Example at density 1: 40 + 180 + 14 = 234, plus 100 of buttons is 334,
   * about 17% of a 1920 px screen, so the result is 434.
   */
  override fun calculateMapPadding(): Int {
    val b = binding ?: return 0
    val buttonLayout = b.buttonsLayout
    val dragIndicator = b.viewDraggable
    var bottomSheetHeight = dragIndicator.bottom + dp((vehicleItemHeight * 2.5).toInt()) + dp(14)
    val hiddenContentHeight = (buttonLayout.height + bottomSheetHeight).toFloat()
    val display = requireActivity()
    val metrics = DisplayMetrics()
    display.windowManager.defaultDisplay.getMetrics(metrics)
    val percentage = hiddenContentHeight / metrics.heightPixels * 100f
    // Above 55% of the screen, the peek shrinks to two 73dp rows. Example: on a 600 px screen, 334
    // is about 55.7%, giving 40 + 146 + 100 = 286.
    if (percentage > 55f) bottomSheetHeight = dragIndicator.bottom + dp((vehicleItemHeight + 1) * 2)
    bottomSheetHeight += buttonLayout.height
    val delayMs = if (overlayArgs.skipAnimation && !isFirstLayout) 0L else 400L
    NavigationHelper.schedule(this, delayMs) { bottomSheetBehavior.setPeekHeight(bottomSheetHeight, true) }
    return bottomSheetHeight
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Result code 333 restarts the booking confirmation
    if (resultCode == 333) {
      hideSelectButton()
    }
  }

  /**
   * bottomSheetBehavior is taken from the bottom sheet here, so it exists before onViewCreated
   * registers its callback.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    CrashLogger.log("Fragment: Overlay 2 Cab")
    binding = Overlay2CabBinding.inflate(inflater, container, false)
    val behavior = BottomSheetBehavior.from(binding!!.bottomSheetCabs)
    bottomSheetBehavior = behavior
    behavior.isDraggable = true
    return binding!!.root
  }

  /**
   * Rebuilds both markers, the camera bounds, the route and the stop markers from the booking's
   * waypoints. It runs again whenever a dialog posts updated waypoints.
   */
  override fun drawRoute() {
    // Nothing to draw without a view and both waypoints
    if (view == null || prebookViewModel.booking.pickupWaypoint == null || prebookViewModel.booking.dropoffWaypoint == null) return

    val pickupLatLng = LatLng(pickupWaypoint.latitude, pickupWaypoint.longitude)
    val destinationLatLng = LatLng(dropoffWaypoint.latitude, dropoffWaypoint.longitude)

    // The flag passed to each marker is true when the other point lies further north.
    pickupMarker = PickupMarker(requireContext(), dropoffWaypoint.latitude > pickupWaypoint.latitude)
    dropoffMarker = DropOffMarker(requireContext(), pickupWaypoint.latitude > dropoffWaypoint.latitude)

    pickupMarker.setLocation(pickupLatLng)
    // With no address and no locality, the pickup label is filled by reverse geocoding instead of
    // the friendly name.
    if ((pickupWaypoint.address.length == 0) && (pickupWaypoint.locality.length == 0)) {
      mapViewModel.reverseGeocode(pickupLatLng)
    } else {
      pickupMarker.setPickupAddress(pickupWaypoint.friendlyName)
    }
    dropoffMarker.setLocation(destinationLatLng)
    dropoffMarker.setDropoffAddress(dropoffWaypoint.friendlyName)

    if (!prebookViewModel.booking.isASAP) pickupMarker.showScheduled()

    // Example: a pickup east of the dropoff (larger longitude) gets its label on the right and the
    // dropoff's on the left, so the labels point away from each other.
    if (pickupWaypoint.longitude > dropoffWaypoint.longitude) {
      pickupMarker.placeLabelRight()
      dropoffMarker.placeLabelLeft()
    } else {
      pickupMarker.placeLabelLeft()
      dropoffMarker.placeLabelRight()
    }

    // Marker taps pop back only when the overlay was opened with a waypoint argument and no
    // request is in flight.
    val fromFareCalc = overlayArgs.waypoint
    pickupMarker.setOnClickListener {
      if (isInteractionEnabled && fromFareCalc != null) NavigationHelper.findNavController(this)?.popBackStack()
    }
    dropoffMarker.setOnClickListener {
      if (isInteractionEnabled && fromFareCalc != null) NavigationHelper.findNavController(this)?.popBackStack()
    }

    val bounds = LatLngBounds.Builder().include(pickupLatLng).include(destinationLatLng).build()

    bookingLoader.clearMap()
    bookingLoader.setMarkersVisible(true)
    bookingLoader.setPickupMarker(pickupMarker)
    bookingLoader.mapView.setDropOffMarkerView(dropoffMarker)

    if (activity != null) {
      val topPadding = dp(72)
      val bottomPadding = when {
        prebookViewModel.booking.isASAP -> dp(24)
        else -> dp(48)
      }
      // newLatLngBounds takes a single padding for all sides, so top and bottom are summed, e.g.
      // 72 + 24 = 96dp for ASAP and 120dp for scheduled bookings.
      bookingLoader.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, topPadding + bottomPadding))
    }

    val waypoints = prebookViewModel.booking.waypoints.map { waypoint -> LatLng(waypoint.latitude, waypoint.longitude) }
    // Stops are all waypoints except the first and last; with only pickup and dropoff the list is
    // empty.
    val stops = waypoints.drop(1).dropLast(1)

    // Waypoints outside every land polygon get a straight line instead of a road route
    var showGreeceTaxiGR = false
    // Only for the GREECE_TAXIGR flavor. The geometry is decoded from the raw resource once and
    // cached in TenantState, though the resource text is still read on each call.
    if (TenantState.flavor == TenantFlavor.GREECE_TAXIGR) {
      val insideGeoJson = requireContext().resources.openRawResource(R.raw.greece_land).bufferedReader().use { it.readText() }
      if (TenantState.geometry == null) TenantState.geometry = Json.decodeFromString<TenantGeometry?>(insideGeoJson)

      val latLngList = waypoints.toMutableList()
      TenantState.geometry?.let { tenantGeometry ->
        features@ for (feature in tenantGeometry.multiPolygon.polygons) {
          for (coordinates in feature.coordinates) {
            // Iterates backwards so removeAt does not shift indices not yet visited. Once every
            // point has been removed, it jumps to the next feature.
            for (i in (latLngList.size - 1) downTo 0) {
              if (latLngList[i].contains(coordinates)) {
                latLngList.removeAt(i)
              }
              if (latLngList.isEmpty()) continue@features
            }
          }
        }
      }
      // Any point left over means a straight polyline is drawn instead of a loaded road route.
      showGreeceTaxiGR = latLngList.isNotEmpty()
    }

    if (!showGreeceTaxiGR) {
      mapViewModel.loadRoute(pickupLatLng, destinationLatLng, stops)
    } else {
      bookingLoader.drawPolyline(RouteBuilder.build(requireContext(), pickupLatLng, destinationLatLng))
    }

    if (stops.isNotEmpty()) {
      // A single MarkerOptions is reused; only its position changes before each addMarker call.
      val stopMarkerOptions = MarkerOptions()
        .icon(bitmapDescriptorFromVector(requireContext(), R.drawable.marker_waypoint_stop))
        .anchor(0.5f, 0.5f)
        .zIndex(11f)
      for (stop in stops) {
        stopMarkerOptions.position(stop)
        bookingLoader.addMarker(stopMarkerOptions)
      }
    }
  }

  /**
   * Sets the button label for request or schedule mode and keeps it disabled. A scheduled booking
   * first gets its pickup time pushed to at least the prebook minimum via updatePrebookTime(0).
   */
  override fun onStart() {
    super.onStart()
    binding?.btnSelectCab?.let { button ->
      val headerText = if (prebookViewModel.booking.isASAP) R.string.overlay_2_request_cab else R.string.overlay_2_schedule_cab
      button.setText(getString(headerText))
      if (!prebookViewModel.booking.isASAP) updatePrebookTime(0)
      button.isEnabled = false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // isASAP must be derived before prebookDateTime is parsed, since only scheduled bookings have
    // a pickupDateTime. Parsing into LocalDateTime keeps the local time and drops the offset.
    prebookViewModel.booking.isASAP = (prebookViewModel.booking.pickupDateTime == null)
    if (!prebookViewModel.booking.isASAP) {
      prebookDateTime = LocalDateTime.parse(prebookViewModel.booking.pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    paymentViewModel.paymentMethodEvents.observe(viewLifecycleOwner) {
      refreshPrices()
    }

    // Resetting to null keeps a result from an earlier booking from being replayed to the new
    // observer; null values are ignored.
    prebookViewModel.bookingResult.value = null
    prebookViewModel.bookingResult.observe(viewLifecycleOwner) { result ->
      if (result == null) return@observe
      setLoading(false)
      if (prebookViewModel.booking.isASAP) {
        scheduleAsapBookingCreated()
      } else {
        openRides(prebookViewModel.booking.bookingId.toString())
      }
    }

    prebookViewModel.bookingErrors.observe(viewLifecycleOwner) {
      setLoading(false)
    }

    // Reloads waiting times and prices after waitingTimeRefreshMillis.
    NavigationHelper.schedule(this, waitingTimeRefreshMillis) {
      refreshPickup()
      refreshPrices()
    }

    // Observe waypoint and stops-waypoint results from dialog fragments
    val navController = NavigationHelper.findNavController(this)
    if (navController != null) {
      val currentEntry = navController.currentBackStackEntry
      if (currentEntry != null) {
        val savedState = currentEntry.savedStateHandle
        // Each waypoint or stop result posted by a dialog redraws the route.
        savedState.getLiveData<String>("result_key_waypoints").observe(viewLifecycleOwner) { drawRoute() }
      }
    }

    val navController1 = NavigationHelper.findNavController(this)
    if (navController1 != null) {
      val currentEntry1 = navController1.currentBackStackEntry
      if (currentEntry1 != null) {
        val savedState = currentEntry1.savedStateHandle
        savedState.getLiveData<String>("result_key_stops_waypoints").observe(viewLifecycleOwner) { drawRoute() }
      }
    }

    val pickupRef = prebookViewModel.booking.pickupWaypoint

    val dropoffRef = prebookViewModel.booking.dropoffWaypoint

    // Everything below needs both waypoints, so without them the user sees an error and the screen
    // pops back.
    if (pickupRef == null || dropoffRef == null) {
      ErrorSnackbar(requireContext(), SnackbarMessage(getString(R.string.error_generic))).show(requireView())
      NavigationHelper.findNavController(this)?.popBackStack()
      return
    }

    // Same airport substitution as at booking time. The pickup's address is replaced too, but its
    // location is kept.
    val airport = AirportResolver.resolve(requireContext(), dropoffWaypoint.latLng)
    if (airport != null) {
      dropoffWaypoint.address = "Malta International Airport"
      dropoffWaypoint.locality = ""
      airport.location?.let { latLng -> dropoffWaypoint.latLng = latLng }
    }

    if (AirportResolver.resolve(requireContext(), pickupWaypoint.latLng) != null) {
      pickupWaypoint.address = "Malta International Airport"
      pickupWaypoint.locality = ""
    }

    (bookingLoader as MainActivity).insetsHandler.attachTo(binding!!.coordinatorLayout)
    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        isSheetExpanded = newState == BottomSheetBehavior.STATE_EXPANDED
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
    binding!!.btnPaymentMethod.setOnClickListener { selectCash() }
    // The select button refreshes tenant or prices rather than creating the booking.
    binding!!.btnSelectCab.setOnClickListener { refreshState() }
    // New waiting times redraw the nearby vehicles for the selected type.
    prebookViewModel.waitingTimesLoaded.observe(viewLifecycleOwner) { times ->
      waitingTimes = times
      updateVehicleRoute(selectedVehicleType)
    }

    prebookViewModel.loadVehicleTypes(pickupWaypoint.latLng)
    // Selection starts empty. The collector below recomputes the price on every vehicleState
    // emission.
    prebookViewModel.selectVehicleType(null)

    viewLifecycleOwner.lifecycleScope.launch {
      prebookViewModel.vehicleState.collect { state -> updatePrice(state.selectedVehicle?.vehicleType) }
    }

    // After refreshState asks for a stale tenant to reload, this event calls it again so prices
    // load with the fresh tenant.
    bookingViewModel.tenantEvents.observe(viewLifecycleOwner) {
      refreshState()
    }

    // The first back press clears a vehicle selection; a back press with nothing selected leaves
    // the screen.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
      if (selectedVehicleType != null) {
        resetVehicleSelection()
      } else {
        NavigationHelper.findNavController(this@Overlay2CabFragment)?.popBackStack()
      }
    }

    bookingLoader.clearVehicles()
    AnalyticsLogger.log(requireContext(), "booking_select_vehicle", null)
    AnalyticsLogger.logScreen(requireActivity(), "CabSelectionScreen")
    AnalyticsEvents.log("select_vehicle_screen_viewed", null)
  }

  /**
   * For scheduled bookings, the pickup time is checked now and again after one minute. Example:
   * with a 60000 ms interval, a 90 s pause reloads waiting times and prices, while a 30 s pause
   * keeps them.
   */
  override fun onResume() {
    super.onResume()
    bookingViewModel.refreshAccount()
    if (!prebookViewModel.booking.isASAP) {
      checkPrebookTime()
      NavigationHelper.schedule(this, TimeUnit.MINUTES.toMillis(1L)) { checkPrebookTime() }
    }
    if (lastPausedAt > 0 && waitingTimes != null && System.currentTimeMillis() - lastPausedAt > waitingTimeRefreshMillis) {
      refreshPickup()
      refreshPrices()
    }
    bookingViewModel.mutableState.update { it.copy(account = bookingViewModel.accountRepository.currentAccount()) }
    if (selectedVehicleType != null) {
      updateVehicleRoute(selectedVehicleType)
    }

    // getBoolean defaults to false, so prices refresh unless is_cab_details is set. When it is
    // set, the arguments are cleared so the next resume refreshes.
    if (!requireArguments().getBoolean("is_cab_details")) {
      refreshState()
      return
    }
    requireArguments().clear()
  }

  /**
   * Records when the pause started so onResume can measure how long it lasted.
   */
  override fun onPause() {
    lastPausedAt = System.currentTimeMillis()
    super.onPause()
  }

  /**
   * A stale tenant is reloaded first and prices are not fetched now; the tenantEvents observer
   * calls this again once the tenant arrives.
   */
  fun refreshState() {
    if (bookingViewModel.state.value.isStale()) {
      bookingViewModel.refreshTenant()
      return
    }
    refreshPrices()
  }

  /**
   * Clears per-booking extras when the fragment itself is destroyed, not on every view teardown.
   */
  override fun onDestroy() {
    prebookViewModel.booking.driverNote = ""
    prebookViewModel.booking.flightNo = ""
    prebookViewModel.booking.extras = ArrayList()
    super.onDestroy()
  }

  /**
   * Clears the snackbar and map content before binding is nulled; later code reaching binding!!
   * would throw.
   */
  override fun onDestroyView() {
    snackbar?.dismiss()
    bookingLoader.clearVehicles()
    bookingLoader.clearRoute()
    binding = null
    super.onDestroyView()
  }

  /**
   * Sets cash on the booking and updates the payment button's label and icons. The label uses the
   * Volt variant when paymentViewModel reports it enabled.
   */
  private fun selectCash() {
    prebookViewModel.booking.paymentMethod = "CASH"
    prebookViewModel.booking.paymentDetails = getString(R.string.payment_method_cash)
    val context = requireContext()
    binding?.let { b ->
      val cashMethod = b.btnPaymentMethod
      cashMethod.text = if (paymentViewModel.isVoltEnabled()) {
        context.getString(R.string.payment_method_cash_volt)
      } else {
        context.getString(R.string.payment_method_cash)
      }

      cashMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cash_mono900_32dp, 0, R.drawable.ic_chevron_right_mono675_24dp, 0)
    }
  }

  /**
   * Moves the pickup forward when it is sooner than now plus the minimum lead time, using the
   * fully-booked lead when waiting times say so. Example: with a 30-minute lead, a pickup 20
   * minutes away becomes now + 30 in the tenant zone; one 45 minutes away is kept.
   */
  private fun checkPrebookTime() {
    val tenantZone = TenantState.zoneId(tenant)
    val nowMillis = ZonedDateTime.now(tenantZone).toInstant().toEpochMilli()
    val prebookMillis = prebookDateTime.atZone(tenantZone).toInstant().toEpochMilli()
    val minutesRes = (if (waitingTimes?.isFullyBooked == true) {
      RemoteConfig.getInstance().getLong("waiting_time_fully_booked")
    } else {
      RemoteConfig.getInstance().getLong("waiting_time_prebook_minimum")
    }).toInt().toLong()
    val minutesToMillis = TimeUnit.MINUTES.toMillis(minutesRes)
    val timeUntilPrebook = prebookMillis - nowMillis
    if (minutesToMillis > timeUntilPrebook) {
      val updatedDateTime = LocalDateTime.now(tenantZone).plusMinutes(minutesRes)
      val formatted = updatedDateTime.format(tenant)
      prebookViewModel.booking.pickupDateTime = formatted
      bookingLoader.showPickupTime(formatted)
    }
  }

  /**
   * Needs a pickup waypoint. Nearby vehicles are cleared, then shown only when both a vehicle type
   * and a tenant exist, using the overall waiting time or 0 when none is loaded.
   */
  private fun updateVehicleRoute(vehicleType: VehicleType?) {
    val latitude = prebookViewModel.booking.pickupWaypoint!!.latitude
    val longitude = prebookViewModel.booking.pickupWaypoint!!.longitude
    bookingLoader.clearVehicles()
    if (vehicleType != null && tenant != null) {
      bookingLoader.showNearbyVehicles(
        NearbyVehicles(LatLng(latitude, longitude), tenant!!, waitingTimes?.waitingTime ?: 0, vehicleType)
      )
    }
  }

  /**
   * Only -1 is treated specially, selecting the fully-booked lead; any other value uses the
   * prebook minimum. Example: minimum 30, pickup 10 minutes ahead gives missing = 20, so the time
   * is shifted and a message is shown. A pickup 2 hours ahead is kept, though it is still
   * rewritten with the tenant zone offset.
   */
  private fun updatePrebookTime(minutesToAdd: Int) {
    val paidMinutes = (if (minutesToAdd == -1) {
      RemoteConfig.getInstance().getLong("waiting_time_fully_booked")
    } else {
      RemoteConfig.getInstance().getLong("waiting_time_prebook_minimum")
    }).toInt()
    val timeDifference = ChronoUnit.MINUTES.between(LocalDateTime.now(), prebookDateTime)
    val missingMinutes = if (paidMinutes > timeDifference) paidMinutes - timeDifference else 0L
    val adjustedDateTime = prebookDateTime.plusMinutes(missingMinutes)
    if (missingMinutes > 0L) {
      val time = adjustedDateTime.format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
      val date = adjustedDateTime.format(DateTimeFormatter.ofPattern("EEE, d MMM", Locale.getDefault()))
      bookingLoader.showMessage(InfoMessage(getString(R.string.overlay_2_booking_time_change, date, time)))
    }
    val zonedDateTime = adjustedDateTime.atZone(TenantState.zoneId(tenant))
    prebookViewModel.booking.pickupDateTime = zonedDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    bookingLoader.showPickupTime(prebookViewModel.booking.pickupDateTime!!)
  }

  /**
   * Shows or hides the progress on the select button and enables the controls and marker
   * interaction only when not loading.
   */
  private fun setLoading(isLoading: Boolean) {
    if (isLoading) {
      binding!!.btnSelectCab.showProgress()
    } else {
      binding!!.btnSelectCab.hideProgress()
    }
    val enabled = !isLoading
    binding!!.vehicleList.isEnabled = false
    binding!!.chipScrollView.isEnabled = enabled
    binding!!.btnPaymentMethod.isEnabled = enabled
    binding!!.btnSelectCab.isEnabled = enabled
    isInteractionEnabled = enabled
  }

  /**
   * Read live from vehicleState; null when no vehicle is selected.
   */
  val selectedVehicleType: VehicleType?
    get() {
      val selectedVehicle = prebookViewModel.vehicleState.value.selectedVehicle
      if (selectedVehicle != null) {
        return selectedVehicle.vehicleType
      }
      return null
    }

  companion object {
    /** Set while the cab overlay handles the back press itself; the main screen calls it first. */
    @JvmField
    var callbacks: (() -> Unit)? = null
  }
}

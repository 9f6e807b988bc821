package com.evnevik.customer.feature.main.booking.overlay

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import app.booking.nav.Overlay2CabResumeCoroutine
import app.booking.nav.HiltOverlay2CabFragment
import app.booking.nav.Overlay2ClickListener
import app.booking.nav.Overlay2CabCallbacks
import androidx.core.os.bundleOf
import app.stops.BookingFlightContract
import com.evnevik.customer.data.model.iodata.BookingFlightData
import app.maps.state.fetchRoute as fetchRouteEvents
import app.booking.nav.Overlay2CabFragmentArgs
import app.booking.nav.OverlayTelreMexArgs
import app.core.runPeriodically
import app.database.NavHelper
import app.location.AddressResolver
import kotlinx.coroutines.launch
import app.database.containsLocation
import app.database.dpToPx
import app.database.findNavControllerOrNull
import app.database.hide
import app.database.show
import app.database.launchDelayedOnViewLifecycle
import app.database.navigateSafely
import app.marker.DropoffMarkerView
import app.marker.PickupMarkerView
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.data.model.tenant.TenantGeometry
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.Overlay2CabBinding
import com.evnevik.customer.core.ui.view.ProgressButton
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import com.google.gson.Gson
import tenant2.TenantRegions
import ui.banner.BannerError
import ui.banner.BannerNeutral
import ui.banner.BannerPopup
import ui.banner.BannerSuccess
import com.evnevik.customer.data.model.promotions.Promotion
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Vehicle and fare selection (overlay 2): the shared booking, prices, waiting times and booking
 * submission come from [app.booking.ui.AbstractBookingFragment] through the Hilt base.
 */
class Overlay2CabFragment : HiltOverlay2CabFragment() {

  private var isSheetExpanded = false
  private var isFirstLayout = false
  private var snackbar: BannerPopup? = null
  var binding: Overlay2CabBinding? = null
  lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
  var pickupMarker: PickupMarkerView? = null
  private lateinit var dropoffMarker: DropoffMarkerView

  private val overlayArgs by navArgs<Overlay2CabFragmentArgs>()
  val mapViewModel by viewModels<MapsViewModel>()
  var isInteractionEnabled = true

  /** Whether a promotion found for the booking may still be announced. */
  var sheetVisible = true
  val paymentViewModel by activityViewModels<PaymentViewModel>()

  /** Whether a vehicle has been picked from the list. */
  var cabListEnabled = false

  /** Whether the last waiting times said every vehicle is fully booked. */
  var fullyBooked = false

  /** Set before a transition to cab details, so the peek height is applied without the delay. */
  var skipAnimation = false

  private val vehicleItemHeight = 72

  /** Flight number input for an airport prebooking; a returned flight continues the confirmation. */
  private val flightInputLauncher = registerForActivityResult(BookingFlightContract()) { flight ->
    if (flight != null) {
      mainViewModel.booking.flightNo = flight.flightNumber
      hideSelectButton()
    }
  }

  private val pickupWaypoint
    get() = mainViewModel.booking.pickupWaypoint!!

  private val dropoffWaypoint
    get() = mainViewModel.booking.dropoffWaypoint!!

  private fun refreshPrices() {
    // The pickup's waiting times and prices are loaded again.
    reloadPickupWaypoint()
    // With a promo code or voucher attached, the select button stays disabled after a reload. It
    // is re-enabled elsewhere.
    if (mainViewModel.booking.promoCode == null && mainViewModel.booking.voucherId == null) {
      return
    }
    binding!!.btnSelectCab.isEnabled = false
  }

  private fun hideSelectButton() {
    binding!!.btnSelectCab.isEnabled = false
    prices?.let { priceList ->
      for (price in priceList) {
        // A promo code or voucher that gives no discount on the selected vehicle type is dropped
        // from the booking before it is submitted.
        if (price.vehicleTypeCode == mainViewModel.booking.vehicleTypeCode && price.discountValue == 0) {
          mainViewModel.booking.voucherId = null
          mainViewModel.booking.promoCode = null
        }
      }
    }

    if (pickupWaypoint.isConfirmed) {
      // Google Pay for a non-zero price, otherwise the booking is created (a free booking is sent
      // as CASH).
      proceedToPayment()
      t1_2.D0(requireContext(), "pickup_time_set", null)
    } else {
      // An unconfirmed pickup sends the user to the confirm-pickup dialog instead of booking.
      val directions = OverlayTelreMexArgs(SpotType.CONFIRM_PICKUP, pickupWaypoint.latLng)
      findNavControllerOrNull()?.navigateSafely(directions)
    }
  }

  private fun resetVehicleSelection() {
    binding!!.buttonsLayout.hide()
    mapActivity().updatePickupDateTime(null)
    bookingViewModel.resetSelectVehicle()
    val transition = AutoTransition()
    // The map padding is recalculated only after the scene transition ends, so it measures the
    // final layout.
    transition.addListener(NavHelper.transitionEndListener { calculateMapPadding() })
    TransitionManager.go(Scene(binding!!.bottomSheetCabs), transition)
    // Sets the peek height to 0 and collapses the sheet, which hides the vehicle list entirely
    // until it is measured again.
    bottomSheetBehavior.setPeekHeight(0, false)
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
  }

  fun updatePrice(vehicleType: VehicleType?) {
    val code = vehicleType?.code
    // Returns without touching the booking when prices aren't loaded or there is no price for this
    // vehicle type.
    val price = prices?.firstOrNull { it.vehicleTypeCode == code } ?: return
    // The button label changes only once the pickup is confirmed. The price and pricing details
    // are still stored on the booking either way.
    if (pickupWaypoint.isConfirmed) {
      if (price.price <= 0) {
        val textRes = if (mainViewModel.booking.isASAP) R.string.overlay_2_request_cab_for_free else R.string.overlay_2_schedule_cab_for_free
        (binding!!.btnSelectCab as ProgressButton).setText(getString(textRes))
      } else {
        val textRes = if (mainViewModel.booking.isASAP) R.string.overlay_2_request_cab_for else R.string.overlay_2_schedule_cab_for
        val currentTenant = tenant
        if (currentTenant != null) {
          val text = getString(textRes, t1_2.a0(price.price, currentTenant))
          (binding!!.btnSelectCab as ProgressButton).setText(text)
        }
      }
    }
    mainViewModel.booking.price = price.price
    mainViewModel.booking.pricingDetails = PricingDetails(price.pricingModel, price.upfrontPricingModel, price.priceRange, null)
  }

  fun calculateMapPadding(): Int {
    val b = binding ?: return 0
    val buttonLayout = b.buttonsLayout
    val dragIndicator = b.viewDraggable
    // Target peek height shows two and a half vehicle rows below the drag handle plus 14dp. With
    // 72dp rows that is 180dp + 14dp = 194dp above the handle's bottom edge.
    var bottomSheetHeight = dragIndicator.bottom + dpToPx((vehicleItemHeight * 2.5).toInt()) + dpToPx(14)
    val hiddenContentHeight = (buttonLayout.height + bottomSheetHeight).toFloat()
    val display = requireActivity()
    val metrics = DisplayMetrics()
    display.windowManager.defaultDisplay.getMetrics(metrics)
    // Share of screen height, in percent, that the sheet and button bar would take up. For
    // example, 1000px over 2000px gives 50.
    val percentage = hiddenContentHeight / metrics.heightPixels * 100f
    // If the sheet plus buttons would cover more than 55% of the screen, the peek shrinks to two
    // full rows of 73dp each, so 146dp below the handle.
    if (percentage > 55f) bottomSheetHeight = dragIndicator.bottom + dpToPx((vehicleItemHeight + 1) * 2)
    bottomSheetHeight += buttonLayout.height
    // With skipAnimation set and no first layout pending, the peek height is applied at once;
    // otherwise it waits 400 ms so the sheet settles after the enter animation.
    val delayMs = if (skipAnimation && !isFirstLayout) 0L else 400L
    launchDelayedOnViewLifecycle(this, delayMs) { bottomSheetBehavior.setPeekHeight(bottomSheetHeight, true) }
    return bottomSheetHeight
  }

  /** The map keeps clear of the sheet's peek height. */
  override fun getContentHeight(): Int = calculateMapPadding()

  /** Markers, camera and route once the map is ready. */
  override fun setupMap() = drawRoute()

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Result code 333 restarts the booking confirmation
    if (resultCode == 333) {
      hideSelectButton()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    t1_2.C("Fragment: Overlay 2 Cab")
    binding = Overlay2CabBinding.inflate(inflater, container, false)
    val behavior = BottomSheetBehavior.from(binding!!.bottomSheetCabs)
    bottomSheetBehavior = behavior
    behavior.isDraggable = true
    return binding!!.root
  }

  fun drawRoute() {
    // Nothing to draw without a view and both waypoints
    if (view == null || mainViewModel.booking.pickupWaypoint == null || mainViewModel.booking.dropoffWaypoint == null) return

    val pickupLatLng = LatLng(pickupWaypoint.latitude, pickupWaypoint.longitude)
    val destinationLatLng = LatLng(dropoffWaypoint.latitude, dropoffWaypoint.longitude)

    // Each marker is told whether the other endpoint lies further north, so the pickup and dropoff
    // labels don't overlap.
    val pickup = PickupMarkerView(requireContext(), dropoffWaypoint.latitude > pickupWaypoint.latitude)
    pickupMarker = pickup
    dropoffMarker = DropoffMarkerView(requireContext(), pickupWaypoint.latitude > dropoffWaypoint.latitude)

    pickup.location = pickupLatLng
    // A pickup with neither address nor locality gets its label from reverse geocoding instead of
    // friendlyName.
    if ((pickupWaypoint.address.length == 0) && (pickupWaypoint.locality.length == 0)) {
      mapViewModel.updateLocation(pickupLatLng)
    } else {
      pickup.setPickupAddress(pickupWaypoint.friendlyName)
    }
    dropoffMarker.location = destinationLatLng
    dropoffMarker.setDropoffAddress(dropoffWaypoint.friendlyName)

    // A scheduled pickup shows no ETA.
    if (!mainViewModel.booking.isASAP) pickup.hideWaitingTime()

    // Labels face away from each other horizontally. When the pickup is east of the dropoff, the
    // pickup label goes right and the dropoff label goes left.
    if (pickupWaypoint.longitude > dropoffWaypoint.longitude) {
      pickup.anchorEnd()
      dropoffMarker.alignLeft()
    } else {
      pickup.anchorStart()
      dropoffMarker.alignRight()
    }

    val fromFareCalc = overlayArgs.location
    pickup.setOnClickListener {
      if (isInteractionEnabled && fromFareCalc != null) findNavControllerOrNull()?.popBackStack()
    }
    dropoffMarker.setOnClickListener {
      if (isInteractionEnabled && fromFareCalc != null) findNavControllerOrNull()?.popBackStack()
    }

    val bounds = LatLngBounds.Builder().include(pickupLatLng).include(destinationLatLng).build()

    mapActivity().clearMapOverlays()
    mapActivity().mapView?.addOverlayView(pickup)
    mapActivity().mapView?.addOverlayView(dropoffMarker)

    if (activity != null) {
      val topPadding = dpToPx(72)
      val bottomPadding = when {
        mainViewModel.booking.isASAP -> dpToPx(24)
        else -> dpToPx(48)
      }
      mapActivity().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, topPadding + bottomPadding))
    }

    val waypoints = mainViewModel.booking.waypoints.map { waypoint -> LatLng(waypoint.latitude, waypoint.longitude) }
    // Intermediate stops are every waypoint except the first (pickup) and last (dropoff). With two
    // or fewer waypoints this list is empty.
    val stops = waypoints.drop(1).dropLast(1)

    // Waypoints outside every land polygon get a straight line instead of a road route
    var showGreeceTaxiGR = false
    if (TenantRegions.flavor == TenantFlavor.GREECE_TAXIGR) {
      val insideGeoJson = requireContext().resources.openRawResource(R.raw.greece_land).bufferedReader().use { it.readText() }
      // The parsed geometry is cached for the process, so the raw resource is decoded only once.
      // The file is still read on every call.
      if (landGeometry == null) landGeometry = Gson().fromJson(insideGeoJson, TenantGeometry::class.java)

      val latLngList = waypoints.toMutableList()
      landGeometry?.let { tenantGeometry ->
        features@ for (feature in tenantGeometry.toMultiGeometry().polygons) {
          for (coordinates in feature.coordinates) {
            // Iterates backwards so removeAt(i) does not shift the indices still to be visited.
            for (i in (latLngList.size - 1) downTo 0) {
              if (containsLocation(latLngList[i], coordinates)) {
                latLngList.removeAt(i)
              }
              // Once every waypoint has matched a polygon, the remaining polygons of this feature
              // are skipped.
              if (latLngList.isEmpty()) continue@features
            }
          }
        }
      }
      // True when at least one waypoint lies outside all land polygons. Such a route is drawn as a
      // straight polyline instead of being requested from the route service.
      showGreeceTaxiGR = latLngList.isNotEmpty()
    }

    if (!showGreeceTaxiGR) {
      // The route comes back as a ShowRoute map event, drawn by the map event collector.
      viewLifecycleOwner.lifecycleScope.launch { mapViewModel.fetchRouteEvents(pickupLatLng, destinationLatLng, stops) }
    } else {
      mapActivity().addPolyline(routeLine().add(pickupLatLng, destinationLatLng))
    }

    if (stops.isNotEmpty()) {
      val stopMarkerOptions = MarkerOptions()
        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_waypoint_stop))
        .anchor(0.5f, 0.5f)
        .zIndex(11f)
      for (stop in stops) {
        stopMarkerOptions.position(stop)
        mapActivity().addMarker(stopMarkerOptions)
      }
    }
  }

  /** The route line: 4dp wide, secondary colour, round joints, above the saved-place markers. */
  private fun routeLine(): PolylineOptions =
    PolylineOptions()
      .color(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
      .width(dpToPx(4).toFloat())
      .jointType(2)
      .zIndex(5f)

  override fun onStart() {
    super.onStart()
    (binding?.btnSelectCab as ProgressButton?)?.let { button ->
      val headerText = if (mainViewModel.booking.isASAP) R.string.overlay_2_request_cab else R.string.overlay_2_schedule_cab
      button.setText(getString(headerText))
      if (!mainViewModel.booking.isASAP) updatePrebookTime(0)
      button.isEnabled = false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The base reads the pickup time (a missing one means ASAP), observes the booking result and
    // payment events, and reloads waiting times and prices after the configured interval.
    super.onViewCreated(view, savedInstanceState)

    mainViewModel.error.observe(viewLifecycleOwner) {
      showLoading(false)
    }
    // A pickup time chosen on the time sheet reprices the booking for that time.
    mainViewModel.pickupDateTime.observe(viewLifecycleOwner) { Overlay2CabCallbacks(this, 1)(it) }

    // Observe waypoint and stops-waypoint results from dialog fragments
    val navController = findNavControllerOrNull()
    if (navController != null) {
      val currentEntry = navController.currentBackStackEntry
      if (currentEntry != null) {
        val savedState = currentEntry.savedStateHandle
        savedState.getLiveData<String>("result_key_waypoints").observe(viewLifecycleOwner) { drawRoute() }
        savedState.getLiveData<String>("result_key_stops_waypoints").observe(viewLifecycleOwner) { drawRoute() }
      }
    }

    val pickupRef = mainViewModel.booking.pickupWaypoint

    val dropoffRef = mainViewModel.booking.dropoffWaypoint

    // Both waypoints are required from here on, because the non-null getters pickupWaypoint and
    // dropoffWaypoint would throw otherwise.
    if (pickupRef == null || dropoffRef == null) {
      BannerPopup(requireContext(), BannerError(getString(R.string.error_generic))).show(requireView())
      findNavControllerOrNull()?.popBackStack()
      return
    }

    // A dropoff that resolves to an airport is relabelled and snapped to the airport's location. A
    // pickup at an airport is relabelled but keeps its coordinates.
    val airport = AddressResolver.resolve(requireContext(), dropoffWaypoint.latLng)
    if (airport != null) {
      dropoffWaypoint.address = airport.address
      dropoffWaypoint.locality = ""
      airport.latLng?.let { latLng -> dropoffWaypoint.latLng = latLng }
    }

    val pickupAirport = AddressResolver.resolve(requireContext(), pickupWaypoint.latLng)
    if (pickupAirport != null) {
      pickupWaypoint.address = pickupAirport.address
      pickupWaypoint.locality = ""
    }

    ViewCompat.setOnApplyWindowInsetsListener(binding!!.coordinatorLayout, requireActivity() as MainActivity)
    bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        isSheetExpanded = newState == BottomSheetBehavior.STATE_EXPANDED
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
    binding!!.btnPaymentMethod.setOnClickListener(Overlay2ClickListener(this, 0))
    binding!!.btnSelectCab.setOnClickListener(Overlay2ClickListener(this, 2))

    if (!mainViewModel.booking.isASAP && !prebookAllowed()) return
    mainViewModel.loadPricesAt(pickupWaypoint.latLng)
    // Starts with no vehicle selected. Back press uses this to choose between clearing the
    // selection and leaving the screen.
    bookingViewModel.selectVehicle(null)

    // A picked vehicle is selected and the sheet collapses; the selected one picked again opens its details.
    val vehicleAdapter = Overlay2VehicleAdapter({ vehicle ->
      bookingViewModel.selectVehicle(vehicle)
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }, { vehicle -> Overlay2CabCallbacks(this, 6)(vehicle) })
    binding!!.vehicleList.layoutManager = LinearLayoutManager(requireContext())
    binding!!.vehicleList.adapter = vehicleAdapter

    viewLifecycleOwner.lifecycleScope.launch {
      bookingViewModel.uiState.collect { state ->
        // Waiting times known before the vehicle rows existed (ASAP) show on the rows that lack them;
        // a type with no cab within reach (-1) shows none.
        val waits = waitingTimes?.waitingTime.takeIf { mainViewModel.booking.isASAP }
        vehicleAdapter.submit(state.availableVehicles?.map { v ->
          if (v.waitingTime != null) v else v.copy(waitingTime = waits?.get(v.vehicleType?.code)?.takeIf { it >= 0 })
        }, state.selectedVehicle)
        updatePrice(state.selectedVehicle?.vehicleType)
      }
    }
    // Vehicle types and payment method, vehicle selection, and map events (route, reverse geocode),
    // collected while the view is resumed.
    viewLifecycleOwner.lifecycleScope.launch { Overlay2CabResumeCoroutine(this@Overlay2CabFragment).invokeSuspend() }

    // The first back press clears a selected vehicle. The next one leaves the screen.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
      if (selectedVehicleType != null) {
        resetVehicleSelection()
      } else {
        findNavControllerOrNull()?.popBackStack()
      }
    }

    onChange = { action -> collapseSheetThen(action) }

    mapActivity().refreshCabs()
    t1_2.D0(requireContext(), "booking_select_vehicle", null)
    t1_2.d1(requireActivity(), "CabSelectionScreen")
    t1_2.D0(requireContext(), "select_vehicle_screen_viewed", null)
  }

  override fun onResume() {
    // The base rechecks the prebook lead time every minute and refreshes waiting times and prices
    // after a long pause.
    super.onResume()
    if (selectedVehicleType != null) {
      updateVehicleRoute(selectedVehicleType)
    }

    // Returning from cab details skips the refresh once. Clearing the arguments makes the next
    // resume refresh as normal.
    if (!requireArguments().getBoolean("is_cab_details")) {
      refreshState()
      return
    }
    requireArguments().clear()
  }

  fun launchFlightInput() {
    flightInputLauncher.launch(BookingFlightData(mainViewModel.booking.flightNo, false))
  }

  fun isAirportPickup(): Boolean = AddressResolver.resolve(requireContext(), pickupWaypoint.latLng) != null

  /** The select button: books (or asks to confirm the pickup first). */
  fun onConfirmClick() = hideSelectButton()

  /** A pickup time picked for a prebooking: shown on the map screen, then prices reload. */
  fun applyPickupTime(pickupDateTime: LocalDateTime) {
    mainViewModel.booking.isASAP = false
    if (!prebookAllowed()) return
    prebookDateTime = pickupDateTime
    setPickupTime(mainViewModel.booking.pickupDateTime!!)
    refreshState()
  }

  /**
   * Whether the tenant takes pre-bookings (PREBOOKING_ALLOWED); when it takes none, the
   * prebook-not-allowed overlay opens instead.
   */
  private fun prebookAllowed(): Boolean {
    val current = tenant ?: return true
    if (current.config.hasPrebooking) return true
    findNavControllerOrNull()?.navigate(R.id.overlayPrebookNotAllowedFragment, bundleOf("regionName" to current.id))
    return false
  }

  /** Announces a promotion that was applied to the booking. */
  fun showPromotionApplied(promotion: Promotion) {
    val root = view ?: return
    BannerPopup(requireContext(), BannerSuccess(getString(R.string.overlay_2_promotion_applied_title, promotion.title))).show(root)
  }

  fun refreshState() {
    refreshPrices()
  }

  /** Set while a cab detail view is being prepared; cleared once it is shown. */
  var isBusy = false

  /** Title of the cab detail view: the vehicle type name, or its code when it has no name. */
  fun formatTitle(id: Int?, name: String?, code: String?): String =
    if (!name.isNullOrEmpty()) name else code.orEmpty()

  /** Subtitle of the cab detail view: the passenger range, e.g. "1-4", or the one count when equal. */
  fun formatSubTitle(minPassengers: Int?, maxPassengers: Int?): String = when {
    minPassengers == null || maxPassengers == null -> (maxPassengers ?: minPassengers)?.toString().orEmpty()
    minPassengers == maxPassengers -> maxPassengers.toString()
    else -> "$minPassengers-$maxPassengers"
  }

  override fun onDestroy() {
    // Per-booking extras are reset only when the fragment itself is destroyed, not when just its
    // view is.
    mainViewModel.booking.driverNote = ""
    mainViewModel.booking.flightNo = ""
    mainViewModel.booking.extras = ArrayList()
    super.onDestroy()
  }

  /** Collapses the sheet with its peek height at 0, and runs [action] once the transition ends. */
  private fun collapseSheetThen(action: () -> Any) {
    val transition = AutoTransition()
    binding!!.buttonsLayout.show()
    transition.addListener(NavHelper.transitionEndListener { action() })
    TransitionManager.go(Scene(binding!!.bottomSheetCabs), transition)
    bottomSheetBehavior.setPeekHeight(0, false)
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
  }

  override fun onDestroyView() {
    onChange = null
    snackbar?.dismiss()
    mapActivity().clearMapOverlays()
    // The binding is released so the view isn't retained. Code running after this returns early or
    // uses binding?.
    binding = null
    super.onDestroyView()
  }

  fun selectCashPayment() {
    mainViewModel.booking.paymentMethod = "CASH"
    mainViewModel.booking.paymentDetails = getString(R.string.payment_method_cash)
    val context = requireContext()
    binding?.let { b ->
      val cashMethod = b.btnPaymentMethod
      cashMethod.text = context.getString(R.string.payment_method_cash)

      cashMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cash_mono900_32dp, 0, R.drawable.ic_chevron_right_mono675_24dp, 0)
    }
  }

  fun updateVehicleRoute(vehicleType: VehicleType?) {
    // Shows the cabs around the pickup for the selected vehicle type.
    mapActivity().refreshCabs()
  }

  fun updatePrebookTime(minutesToAdd: Int) {
    // Passing -1 selects the fully-booked lead time. Any other value uses the prebook minimum, and
    // the number itself is not added.
    val paidMinutes = (if (minutesToAdd == -1) {
      RemoteConfig.getInstance().getLong("waiting_time_fully_booked")
    } else {
      RemoteConfig.getInstance().getLong("waiting_time_prebook_minimum")
    }).toInt()
    // Measured against the device's local clock, while the stored time is zoned with the tenant's
    // zone.
    val timeDifference = ChronoUnit.MINUTES.between(LocalDateTime.now(), prebookDateTime)
    // Minutes needed to reach the lead time. For example, with a 30-minute minimum and a pickup 20
    // minutes away, the time moves 10 minutes later and a notice is shown.
    val missingMinutes = if (paidMinutes > timeDifference) paidMinutes - timeDifference else 0L
    val adjustedDateTime = prebookDateTime.plusMinutes(missingMinutes)
    if (missingMinutes > 0L) {
      val time = adjustedDateTime.format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
      val date = adjustedDateTime.format(DateTimeFormatter.ofPattern("EEE, d MMM", Locale.getDefault()))
      mapActivity().showBanner(BannerNeutral(getString(R.string.overlay_2_booking_time_change, date, time)))
    }
    val zonedDateTime = adjustedDateTime.atZone(TenantRegions.timezoneOf(tenant))
    mainViewModel.booking.pickupDateTime = zonedDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    setPickupTime(mainViewModel.booking.pickupDateTime!!)
  }

  override fun showLoading(isLoading: Boolean) {
    val selectButton = binding!!.btnSelectCab as ProgressButton
    if (isLoading) {
      selectButton.startLoading()
    } else {
      selectButton.stopLoading()
    }
    val enabled = !isLoading
    // The vehicle list is disabled in both states. Only the other controls follow the loading
    // flag.
    binding!!.vehicleList.isEnabled = false
    binding!!.chipScrollView.isEnabled = enabled
    binding!!.btnPaymentMethod.isEnabled = enabled
    selectButton.isEnabled = enabled
    isInteractionEnabled = enabled
  }

  override fun setPickupTime(pickupTime: String) {
    mapActivity().updatePickupDateTime(pickupTime)
  }

  override fun showWaitingTimes(waitingTimes: WaitingTimes) {
    fullyBooked = waitingTimes.isFullyBooked()
    updateVehicleRoute(selectedVehicleType)
  }

  override fun showPrices(prices: List<Price>) {
    updatePrice(selectedVehicleType)
    // Loaded prices make the booking selectable; when fully booked, only after a vehicle pick.
    binding?.btnSelectCab?.isEnabled = !fullyBooked || cabListEnabled
  }

  override fun showWaitingTimeDetails(waitingTimes: WaitingTimes?) {
    updateVehicleRoute(selectedVehicleType)
  }

  val selectedVehicleType: VehicleType?
    get() {
      val selectedVehicle = bookingViewModel.uiState.value.selectedVehicle
      if (selectedVehicle != null) {
        return selectedVehicle.vehicleType
      }
      return null
    }

  companion object {
    /** Set while the cab overlay handles the back press itself; the main screen calls it first. */
    @JvmField
    var callbacks: (() -> Unit)? = null

    /**
     * Set while the cab overlay is shown: the main screen hands it an action (such as opening the
     * booking time sheet), which runs once the sheet has collapsed.
     */
    @JvmField
    var onChange: ((() -> Any) -> Unit)? = null

    /** Land areas of the Greek tenant, parsed once per process. */
    private var landGeometry: TenantGeometry? = null
  }
}

/*
 * Runs the main booking overlay that sits over the activity's map: a bottom sheet, a pickup marker
 * that shows a waiting time, saved-place shortcuts and a destination button. The binding and the
 * location observer live from view creation to view destruction. The two broadcast receivers, the
 * saved-place markers and lastLatLng are set up in onStart or onViewCreated and cleared in onStop.
 * Location, booking and UI-state flows are collected by coroutines started in onViewCreated, and
 * their handlers call back into updateWaitingTime, updateSavedPlaces and fetchPickupLocation.
 * Waiting-time limits, zoom and refresh delay are read from Firebase Remote Config.
 */
package com.evnevik.customer.ui.main.booking.overlay

import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.CameraUpdateFactory
import com.evnevik.customer.core.arch.LocationObserver
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.data.model.tenant.TenantConfig
import com.evnevik.customer.data.model.tenant.TenantCurrency
import com.evnevik.customer.data.model.tenant.TenantGeometry
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import app.stops.ObserverAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.booking.nav.DropoffSelectionHandler
import app.booking.nav.FragmentStartupAction
import app.booking.nav.HighLoadConfigListener
import app.booking.nav.HighLoadLiveDataHandler
import app.booking.nav.SavedPlacesObserver
import app.booking.nav.HiltOverlay1MainFragment
import app.booking.nav.Overlay1MainFragmentArgs
import app.booking.nav.MainScreenNavigationCoroutine
import app.booking.nav.Overlay1MainObserver
import app.booking.nav.OverlayClickHandler
import app.booking.nav.UserLocationCallback
import app.receivers.MultiBroadcastReceiver
import app.location.LocationProvidersReceiver
import javax.inject.Inject
import kotlinx.coroutines.launch
import selsafen.MapState
import com.ecabsmobileapplication.databinding.FragmentOverlay1MainBinding
import app.savedplaces.SavedPlacesListener
import app.database.launchDelayedOnViewLifecycle
import app.booking.nav.defaultZoom
import app.airport.AirportLocation
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import app.tracking.BottomSheetCallbackAdapter
import app.marker.PickupMarkerView
import java.util.concurrent.TimeUnit
import app.database.dpToPx
import app.database.setBottomMargin
import app.database.hide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Acts as the saved-places view's listener, wired in onViewCreated, so taps on a place or on the
 * add button arrive at onPlaceClick and onAddClick.
 */
@AndroidEntryPoint
class Overlay1MainFragment :
    HiltOverlay1MainFragment(),
    SavedPlacesListener {

    /**
     * Registered with the local broadcast manager for "action_booking_update" in onStart and
     * unregistered in onStop, so it only receives while the fragment is started.
     */
    private val bookingUpdateReceiver = MultiBroadcastReceiver(this, 8)

    /**
     * Scoped to the activity, so booking state set here survives this fragment's view being
     * recreated.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    val mapsViewModel: MapsViewModel by activityViewModels()
    /**
     * Created in each onViewCreated and disposed in onDestroyView; reading it before the first
     * onViewCreated throws.
     */
    lateinit var locationObserver: LocationObserver
    /**
     * When true, the resume startup action waits 400 ms instead of running at once.
     */
    private var shouldDelayResume = false

    /** Cleared on each resume, so the location can be asked for again. */
    var isLocationRequested = false

    // This property is only valid between onCreateView and
    // onDestroyView.
    var binding: FragmentOverlay1MainBinding? = null

    /**
     * Taken from the bottom sheet in onCreateView, so it must not be used before the first view is
     * created.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Map markers of the saved places; removed from the map and cleared together in
     * updateSavedPlaces and onStop.
     */
    val markers: ArrayList<Marker?> = ArrayList<Marker?>()

    /**
     * Handed to each new LocationObserver in onViewCreated.
     */
    private val userLocationCallback = UserLocationCallback(this)

    /**
     * Built once per fragment instance and kept across view recreation; later views only make it
     * clickable again.
     */
    lateinit var pickupMarkerView: PickupMarkerView

    /** The user's last accepted position; null until a fix arrives for this view. */
    var lastLatLng: LatLng? = null
    /**
     * Last waiting time shown: the remote value when fully booked, else WaitingTimes.min, else the
     * first vehicle type's default.
     */
    private var waitingTime: Int = 0

    @Inject
    lateinit var locationProvidersReceiver: LocationProvidersReceiver

    /** The main screen's view model, shared with the activity. */
    fun viewModel(): MainViewModel = mainViewModel

    /**
     * Returns 0 once the binding is gone, and also before the sheet's first measure, since
     * measuredHeight is 0 then.
     */
    final override fun getContentHeight(): Int {
        binding?.bottomSheetMain?.measuredHeight?.let {
            return it
        }
        return 0
    }

    /**
     * requireArguments throws IllegalStateException if the fragment was created without arguments.
     */
    fun getArgs(): Overlay1MainFragmentArgs {
        return Overlay1MainFragmentArgs.fromBundle(requireArguments())
    }

    /**
     * Values fetched within the last 3600 seconds are served from cache, and activate runs only
     * after a successful fetch. The completion listener still runs on failure and is bound to the
     * activity, so the pickup reaches HighLoadConfigListener only while that activity is active.
     */
    fun fetchPickupLocation(pickup: LatLng) {
        val instance = FirebaseRemoteConfig.getInstance()

        instance
            .fetch(3600L)
            .onSuccessTask { instance.activate() }
            .addOnCompleteListener(requireActivity(), HighLoadConfigListener(instance, this@Overlay1MainFragment, pickup))
    }

    /**
     * Suspends while collecting; each location-provider value goes to Overlay1MainObserver with
     * selector 0.
     */
    suspend fun collectLocationUpdates() {
        locationProvidersReceiver.locationChannel.collect(Overlay1MainObserver(this, 0))
    }

    /**
     * Same pattern as collectLocationUpdates, with selector 1 for upcoming-booking info.
     */
    suspend fun collectBookingsLoading() {
        mainViewModel.upcomingBookingInfoFlow.collect(Overlay1MainObserver(this, 1))
    }

    /**
     * Picks the waiting time by case. With WaitingTimes(min = 7) not fully booked, the marker
     * shows 7 and, when a tenant and lastLatLng exist, the map gets MapState(lastLatLng, tenant,
     * 7, null). When fully booked, the marker hides its time and the activity's value becomes 0.
     * With null input, the first vehicle type's default is used; with no vehicle types, nothing
     * changes.
     */
    fun updateWaitingTime(waitingTimes: WaitingTimes?) {
        if (waitingTimes != null) {
            if (waitingTimes.isFullyBooked()) {
                // getLong yields 0 when the key is missing, and toInt truncates values outside the
                // Int range.
                waitingTime = FirebaseRemoteConfig.getInstance().getLong("waiting_time_fully_booked").toInt()
                pickupMarkerView.hideWaitingTime()
                (mapActivity() as MainActivity).waitingTime = 0
            } else {
                waitingTime = waitingTimes.min
                pickupMarkerView.showWaitingTime(waitingTime)

                val waitingTimeFinal = waitingTime

                // Log the waiting time only the first time it is shown
                val firstTimeWaitingTime = requireContext()
                    .getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                    .getBoolean("pref_waiting_time_shown", false)
                // The flag in "evnevik_prefs" makes the analytics event fire only the first time a
                // non-fully-booked time is shown after the app's data is created.
                if (!firstTimeWaitingTime) {
                    t1_2.D0(
                        requireContext(),
                        "main_screen_waiting_time_shown",
                        bundleOf(
                            "waiting_time" to waitingTimeFinal
                        )
                    )
                    requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                        .edit().putBoolean("pref_waiting_time_shown", true).apply()
                }

                // Cabs are drawn only when both a tenant and a user position are known; otherwise
                // only the marker text changes.
                val tenantData = mainViewModel.uiStateFlow.value.tenant
                if (tenantData != null) {
                    val mapPickup = lastLatLng
                    if (mapPickup != null) {
                        val mainMap = mapActivity() as MainActivity
                        // Placeholder pickup location and tenant, left unused
                        val emptyPickup = LatLng(0.0, 0.0)
                        val emptyTenant = Tenant(
                            "", "",
                            TenantConfig(null, false, emptyList(), emptyMap()),
                            TenantGeometry(TenantGeometry.GeoType.MULTI_POLYGON, emptyList(), emptyList()),
                            false,
                            TenantCurrency("", 0, "", false),
                            "", "", "", emptyList(), emptyList(), ""
                        )
                        mainMap.showCabsAround(MapState(mapPickup, tenantData, waitingTime, null))
                    }
                }
            }
        } else {
            // No WaitingTimes available: take the waiting time of the first vehicle type
            val vehicleTypes = mainViewModel.uiStateFlow.value.vehicleTypes
            // The emptiness check keeps first() from throwing NoSuchElementException.
            if (!vehicleTypes.isNullOrEmpty()) {
                waitingTime = vehicleTypes.first().defaultWaitingTime
                pickupMarkerView.showWaitingTime(waitingTime)

                val tenantData = mainViewModel.uiStateFlow.value.tenant
                if (tenantData != null) {
                    val mapPickup = lastLatLng
                    if (mapPickup != null) {
                        // Placeholder pickup location and tenant, left unused
                        val emptyPickup = LatLng(0.0, 0.0)
                        val emptyTenant = Tenant(
                            "", "",
                            TenantConfig(null, false, emptyList(), emptyMap()),
                            TenantGeometry(TenantGeometry.GeoType.MULTI_POLYGON, emptyList(), emptyList()),
                            false,
                            TenantCurrency("", 0, "", false),
                            "", "", "", emptyList(), emptyList(), ""
                        )
                        (mapActivity() as MainActivity).showCabsAround(MapState(mapPickup, tenantData, waitingTime, null))
                    }
                }
            }
        }
    }

    /**
     * Airports take the fixed AirportLocation coordinates instead of the saved ones; every other
     * type keeps its own latitude and longitude.
     */
    override fun onPlaceClick(savedPlace: SavedPlace) {
        val wayPoint = savedPlace.toWayPoint(requireContext())
        if (savedPlace.type == SavedPlace.TYPE.AIRPORT) {
            val latLng = AirportLocation.latLng
            wayPoint.latitude = latLng.latitude
            wayPoint.longitude = latLng.longitude
        } else {
            wayPoint.latitude = savedPlace.latitude
            wayPoint.longitude = savedPlace.longitude
        }

        // The dropoff is stored before the pickup time is reset, so the handler that runs at the
        // end of the transition sees both.
        mainViewModel.booking.dropoffWaypoint = wayPoint
        mainViewModel.setPickupDateTime(null)

        val request = Fade()
        // Runs only when the fade ends, after the map overlays are cleared and the sheet is
        // collapsed.
        val onDropoffSelected = DropoffSelectionHandler(this, wayPoint)
        request.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) = onDropoffSelected(transition)
        })

        // The binding!! calls throw if a click arrives after onDestroyView.
        mapActivity().clearMapOverlays()
        (binding!!.btnMyLocation as FloatingActionButton).hide()
        (binding!!.upcomingTripBannerContainer as ConstraintLayout).hide()
        TransitionManager.go(Scene(binding!!.bottomSheetMain as ConstraintLayout), request)
        // A peek height of 0 together with STATE_COLLAPSED leaves no part of the sheet visible.
        bottomSheetBehavior.setPeekHeight(0, false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Shows the saved places again: the given list, or when null a fresh read of the stored ones;
     * the markers of the earlier list are removed first.
     */
    fun updateSavedPlaces(places: List<SavedPlace>?) {
        // Old markers are removed first, so places deleted since the last call do not linger on
        // the map.
        for (marker in markers) {
            marker?.remove()
        }
        markers.clear()
        if (places != null) {
            SavedPlacesObserver(this, 0).onChanged(places)
        } else {
            // viewLifecycleOwner throws when no view exists, so a null argument is only valid
            // between onCreateView and onDestroyView.
            mainViewModel.savedPlaces().observe(viewLifecycleOwner, SavedPlacesObserver(this, 0))
        }
    }

    override fun onAddClick() {
        // Does nothing until a pickup position is known, and lastLatLng is reset in onStop and
        // onViewCreated.
        lastLatLng?.let {
            // The remote zoom is converted to Float, as CameraUpdateFactory requires.
            val zoom = FirebaseRemoteConfig.getInstance().defaultZoom().toFloat()
            mapActivity().moveCamera(CameraUpdateFactory.newLatLngZoom(it, zoom), true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        t1_2.C("Fragment: Overlay 1 Main")
        val view = inflater.inflate(R.layout.fragment_overlay_1_main, container, false)

        // Cleared again in onDestroyView; every binding!! below relies on running inside that
        // window.
        binding = FragmentOverlay1MainBinding.bind(view)

        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheetMain)
        // Skipping the collapsed state makes the sheet go straight to hidden when dismissed from
        // expanded, if it is hideable.
        bottomSheetBehavior.skipCollapsed = true

        return binding!!.root
    }

    /**
     * The observer is disposed before the binding is dropped so its callback cannot reach views
     * that are going away.
     */
    override fun onDestroyView() {
        locationObserver.dispose()
        binding = null
        super.onDestroyView()
    }

    /**
     * The delay defers the startup action until transitions settle; either way the action is tied
     * to the view lifecycle.
     */
    override fun onResume() {
        super.onResume()

        launchDelayedOnViewLifecycle(
            this, if (shouldDelayResume) {
                400L
            } else {
                0L
            },
            FragmentStartupAction(this, 0)
        )

        // Under this tenant option, bookings are refreshed on every resume, not only on start.
        if (mainViewModel.uiStateFlow.value.isTenantOptionTwo) {
            mainViewModel.refreshBookings()
        }
    }

    /**
     * Each registration here must be undone in onStop; unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    override fun onStart() {
        super.onStart()

        mainViewModel.loadUpcomingBookings()
        mainViewModel.loadBookingUnderWay()

        // Register location providers broadcast message, and get location provider status
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(bookingUpdateReceiver, IntentFilter("action_booking_update"))
        val receiverContext = locationProvidersReceiver.context
        // 4: receiver is not exported
        ContextCompat.registerReceiver(
            receiverContext,
            locationProvidersReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Emits the current provider state at once, so collectors do not wait for the first
        // PROVIDERS_CHANGED broadcast.
        locationProvidersReceiver.locationChannel.tryEmit(t1_2.z0(receiverContext))

        // Clear the pickup and dropoff when a pickup is already set
        mainViewModel.booking.pickupWaypoint?.let {
            // A pickup counts as set only when both coordinates are non-zero: (35.9, 14.5) clears
            // the waypoints, while (0.0, 14.5) leaves them.
            if (it.latitude != 0.0 && it.longitude != 0.0) {
                mainViewModel.booking.clearWaypoints()
            }
        }
    }

    /**
     * Resetting lastLatLng makes onAddClick and the cab display wait for a fresh location after
     * restart.
     */
    override fun onStop() {
        for (marker in markers) {
            marker?.remove()
        }
        markers.clear()
        lastLatLng = null
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(bookingUpdateReceiver)
        locationProvidersReceiver.context.unregisterReceiver(locationProvidersReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A rating result from another screen reloads upcoming bookings, which may change the trip
        // banner.
        setFragmentResultListener("request_key_rating") { _, _ -> mainViewModel.loadUpcomingBookings() }
        // Drops any position left from an earlier view, so the new view waits for a fresh fix.
        lastLatLng = null
        locationObserver = LocationObserver(requireActivity(), viewLifecycleOwner, userLocationCallback)

        // If either check fails, the sheet gets only 4 dp of bottom padding. Otherwise the
        // coordinator is lifted by 100 dp plus the activity's navigation bar inset: if dpToPx(100)
        // yields 200 and the inset is 48, the margin is 248.
        if (!t1_2.y0(requireActivity()) || !t1_2.A0(requireActivity())) {
            with(binding!!.bottomSheetMain as ConstraintLayout) {
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTop,
                    this.paddingRight,
                    this@Overlay1MainFragment.dpToPx(4)
                )
            }
        } else {
            val navigationBarHeight = (mapActivity() as MainActivity).navigationBarInset
            (binding!!.coordinatorLayout as CoordinatorLayout).setBottomMargin(
                this.dpToPx(100) + navigationBarHeight
            )

            // The sheet callback is added only in the inset branch.
            bottomSheetBehavior.addBottomSheetCallback(BottomSheetCallbackAdapter(this, 2))
        }

        // isInitialized avoids building a second marker view when only the view, not the fragment,
        // was recreated.
        if (!::pickupMarkerView.isInitialized) {
            pickupMarkerView = PickupMarkerView(requireContext(), false)
            pickupMarkerView.setOnClickListener(OverlayClickHandler(this, 0))
        } else {
            pickupMarkerView.isClickable = true
        }

        (binding!!.chipSchedule as Chip).setOnClickListener(OverlayClickHandler(this, 1))

        binding!!.btnDestination.setOnClickListener(OverlayClickHandler(this, 2))

        // These three LiveData observers follow the view lifecycle, so they stop with
        // onDestroyView and are added again for each new view.
        mainViewModel.promoCode.observe(viewLifecycleOwner, ObserverAdapter(2, HighLoadLiveDataHandler(this, 4)))

        mainViewModel.loading.observe(viewLifecycleOwner, ObserverAdapter(2, HighLoadLiveDataHandler(this, 5)))

        (binding!!.savedPlacesView as SavedPlacesView).savedPlacesListener = this

        mainViewModel.events.observe(viewLifecycleOwner, ObserverAdapter(2, HighLoadLiveDataHandler(this, 6)))

        // The collectors (main UI state, map events, location provider state, upcoming bookings) run
        // while the view is started.
        viewLifecycleOwner.lifecycleScope.launch { MainScreenNavigationCoroutine(this@Overlay1MainFragment)() }

        // A missing key gives 0, so the second startup action then runs without delay; a value of
        // 60 gives 60000 ms.
        val refreshSeconds = FirebaseRemoteConfig.getInstance().getLong("waiting_time_refresh_seconds")

        launchDelayedOnViewLifecycle(this@Overlay1MainFragment, TimeUnit.SECONDS.toMillis(refreshSeconds), FragmentStartupAction(this, 1))
    }
}

/*
 * Shows the main booking overlay's bottom sheet above the map and connects it to the booking,
 * trip, search and prebook view models. Views are inflated in onCreateView and wired and observed
 * in onViewCreated. onStart registers the injected location-provider receiver, and onStop
 * unregisters it and removes the vehicle markers, so the two calls must stay paired. onResume
 * expands the sheet, optionally after 400 ms. Location fixes arrive through onLocationResult,
 * which drops mock fixes and, on moves over 10 m, updates the picker marker, the tenant location,
 * the camera and possibly the pickup waypoint.
 */
package com.evnevik.customer.feature.main.booking.overlay

import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ag.TenantState
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.feature.main.MainActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.w_2
import et.hasLocationPermission
import et.isLocationAvailable
import et.isLocationEnabled
import f9.FragmentTicker
import fm.distanceTo
import fm.remoteConfig
import fm.setTopMargin
import fm.visible
import gm.dpToPx
import hq.CrashLogger
import ig.BookingViewModel
import javax.inject.Inject
import jg.PrebookViewModel
import jx.SdkHelper
import kotlinx.coroutines.launch
import ng.OverlayArgs
import ng.OverlayBaseFragment
import qg.Overlay1MainBinding
import ri.MyLocationMarker
import tg.TripViewModel
import zh.SearchViewModel

class Overlay1MainFragment : OverlayBaseFragment() {

    /**
     * Booking, trip and prebook state is scoped to the activity and shared with its other
     * fragments, while search state lives only as long as this fragment.
     */
    private val bookingViewModel: BookingViewModel by activityViewModels()
    private val tripViewModel: TripViewModel by activityViewModels()
    private val searchViewModel: SearchViewModel by viewModels()
    private val prebookViewModel: PrebookViewModel by activityViewModels()

    @Inject
    lateinit var locationBroadcastReceiver: w_2

    /**
     * The arguments bundle is parsed again on every access, and requireArguments throws if the
     * fragment was created without arguments.
     */
    private val args: OverlayArgs
        get() = OverlayArgs.fromBundle(requireArguments())

    /**
     * Non-null only between onCreateView and onDestroyView, so callbacks that may run outside that
     * window use safe calls.
     */
    private var binding: Overlay1MainBinding? = null

    /**
     * Reports the sheet's measured height, which is 0 before layout or when there is no view.
     */
    override val pages: Int get() = binding?.bottomSheetMain?.measuredHeight ?: 0

    /**
     * Assigned in onCreateView and read by onViewCreated and onResume, so it must not be touched
     * before the view exists.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    // When set, the work done on resume starts after a short delay
    var delayedResume = false

    /**
     * Lazy because requireContext would throw before the fragment is attached.
     */
    private val myLocationMarker by lazy { MyLocationMarker(requireContext()) }
    /**
     * Filled by showVehicles and emptied in onStop.
     */
    private val markers = mutableMapOf<String, Marker>()


    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        CrashLogger.log("Fragment: Overlay 1 Main")

        binding = Overlay1MainBinding.inflate(inflater, parent, false)


        binding?.let { binding ->
            bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetMain).apply {
                // With skipCollapsed set, hiding from the expanded state skips the collapsed
                // state.
                skipCollapsed = true
            }
        }

        return binding!!.root
    }


    override fun onDestroyView() {
        // Released before super so the binding does not outlive the view.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // With delayedResume the sheet expands after 400 ms, otherwise with no delay.
        FragmentTicker.start(this, delayMs = if (delayedResume) 400L else 0L) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        SdkHelper.getInstance().show(requireContext())
    }

    override fun onStart() {
        super.onStart()

        prebookViewModel.registerGeofenceBroadcastReceiver()

        locationBroadcastReceiver.apply {
            // The receiver listens for provider changes and is not exported to other apps. Seeding
            // c right after registering gives collectors a value before the first broadcast
            // arrives.
            ContextCompat.registerReceiver(
                b,
                this,
                IntentFilter("android.location.PROVIDERS_CHANGED"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            c.value = isLocationEnabled(b)
        }

        // Clear the waypoints when a pickup location has already been set
        prebookViewModel.booking.pickupWaypoint?.apply {
            // A pickup with 0.0 on either axis counts as unset, so its waypoints are kept; for
            // example, (35.9, 0.0) is not cleared.
            if (latitude != 0.0 && longitude != 0.0)
                prebookViewModel.booking.clearWaypoints()
        }
    }

    override fun onOverlayReset() {

    }

    override fun onStop() {

        // Removes every vehicle marker from the map and forgets them, so the next start draws the
        // vehicles from an empty map.
        markers.forEach { it.value.remove() }
        markers.clear()

        bookingViewModel.setAddressPickerMarker(null)
        // Must match the registration in onStart, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        locationBroadcastReceiver.b.unregisterReceiver(locationBroadcastReceiver)

        // Marks the activity's pending animation, if there is one, as cancelled.
        mapActivity().pendingAnimation?.cancelled = true

        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Trips are refreshed whenever a result is posted under "request_key_rating".
        parentFragmentManager.setFragmentResultListener("request_key_rating", this) { _, _ ->
            tripViewModel.refreshTrips()
        }
        bookingViewModel.setAddressPickerMarker(null)
        binding?.apply {

            // With permission and location available, the sheet is pushed down 100 dp plus the
            // activity's top inset and its shadow follows the slide. Otherwise only the bottom
            // padding is set, to 4 dp.
            if (hasLocationPermission(requireActivity()) && isLocationAvailable(requireActivity())) {

                val topInset = (mapActivity() as MainActivity).topInset
                setTopMargin(dpToPx(this@Overlay1MainFragment, 100) + topInset, coordinatorLayout)

                bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // The shadow is transparent at offset 0 and fully opaque at 1, when the
                        // sheet is expanded.
                        bottomSheetShadow.alpha = slideOffset
                    }
                })

            } else {

                bottomSheetMain.setPadding(
                    bottomSheetMain.paddingLeft,
                    bottomSheetMain.paddingTop,
                    bottomSheetMain.paddingRight,
                    dpToPx(this@Overlay1MainFragment, 4)
                )
            }
        }

        binding?.apply {
            addressesListView.setContent {
                AddressesList(searchViewModel = searchViewModel)
            }
        }

        binding?.apply {
            chipSchedule.setOnClickListener { prebookViewModel.onScheduleClicked() }
            btnDestination.setOnClickListener {
                prebookViewModel.onDestinationClicked(args.toHome, args.toWork)
            }
            verificationBanner.setContent {
                VerificationBanner()
            }
        }

        prebookViewModel.upcomingTrip.observe(viewLifecycleOwner) { trip ->
            binding?.upcomingTripBannerContainer?.visibility = if (trip != null) View.VISIBLE else View.GONE
        }
        prebookViewModel.banner.observe(viewLifecycleOwner) { banner ->
            binding?.bannerContainer?.visibility = if (banner != null) View.VISIBLE else View.GONE
        }
        bookingViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding?.btnDestination?.isEnabled = isLoading != true
        }

        // Both collectors stop with the view lifecycle. The location collector runs in a child
        // launch because each collect never returns, so calling it in sequence would block the UI
        // state collection.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { collectLocationState() }
            collectUiState()
        }

        bookingViewModel.nearbyVehicles().observe(viewLifecycleOwner) { vehicles ->
            mapActivity().showVehicles(vehicles, markers)
        }
    }

    private suspend fun collectLocationState(): Nothing {
        // This collector only hides the button; onLocationResult is what shows it again.
        locationBroadcastReceiver.c.collect { isEnabled ->
            if (!isEnabled) binding?.btnMyLocation?.visibility = View.GONE
        }
    }

    private suspend fun collectUiState(): Nothing {
        prebookViewModel.uiState.collect { state ->
            binding?.chipSchedule?.isChecked = state.isScheduled
        }
    }

    fun onLocationResult(location: Location) {
        // Mocked locations are ignored
        val isMock = if (Build.VERSION.SDK_INT >= 31) location.isMock else location.isFromMockProvider
        if (!isMock) {
            CrashLogger.log("Crash Log: User location result has arrived")
            myLocationMarker.setLocationBearing(location.bearing)

            // Starts as the last stored user location and is replaced by the new fix when the user
            // has moved.
            var userLocation: LatLng? = bookingViewModel.mapStore.state.value.userLocation
            val latLng = LatLng(location.latitude, location.longitude)

            // Only react when the user moved more than 10 meters
            if (userLocation == null || userLocation.distanceTo(latLng) > 10.0) {
                userLocation = latLng
                bookingViewModel.setAddressPickerMarker(latLng)
                TenantState.userLocation = userLocation
                val shouldSetPickup =
                    TenantState.shouldUpdatePickup(bookingViewModel.mapStore.state.value.pickupLocation, latLng)

                // The camera jumps to the user, at the zoom from remote config, only while no
                // pickup waypoint exists.
                if (prebookViewModel.booking.pickupWaypoint == null) {
                    val zoom = remoteConfig().getDouble("map_initial_zoom").toFloat()
                    mapActivity().moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, zoom), false)
                }

                if (TenantState.flavor == TenantFlavor.MALTA_EVNEVIK) {
                    bookingViewModel.fetchLocationInfo(latLng)
                }

                // The pickup is set from the fix only when TenantState decides the stored pickup
                // should change.
                if (shouldSetPickup) {
                    prebookViewModel.booking.pickupWaypoint = WayPoint(
                        latitude = userLocation.latitude,
                        longitude = userLocation.longitude,
                        isCurrentLocation = true
                    )
                }
            }

            binding?.let { binding ->
                val btnMyLocation = binding.btnMyLocation
                // The button fades in, after 300 ms, only when it is not already visible.
                if (btnMyLocation.visibility != View.VISIBLE) {
                    btnMyLocation.visible()
                    btnMyLocation.animate().alpha(1.0f).setStartDelay(300L).start()
                }
                // The listener is set again on each fix so it uses the latest userLocation. At
                // this point that is either the new fix or a stored point within 10 m.
                btnMyLocation.setOnClickListener {
                    userLocation?.let {
                        mapActivity().moveCamera(CameraUpdateFactory.newLatLng(it), true)
                    }
                }
            }
        }
    }
}

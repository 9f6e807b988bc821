/*
 * Drives the main booking overlay: a bottom sheet holding saved places, a destination button, a
 * schedule chip and banners, plus a pickup marker view that shows a waiting time. onCreateView
 * builds the view binding by hand, and onViewCreated then wires click handlers, LiveData
 * observers, two flow collectors and a delayed startup action. onStart registers the booking and
 * location-provider receivers, and onStop unregisters them, removes map markers and forgets the
 * pickup. The state shared between methods is pickupLatLng, waitingTime and the markers list.
 * updateWaitingTime and onPlaceClick are the two places where this fragment pushes data back into
 * the activity's map host and the main view model.
 */
package com.evnevik.customer.ui.main.booking.overlay

import view.animation.BottomSheetRequest
import view.animation.BottomSheetTarget
import view.animation.BottomSheetsKt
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
import bm.FetchContinuation
import bm.RemoteConfig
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
import e5.LocalBroadcasts
import app.booking.nav.DropoffSelectionHandler
import app.booking.nav.FragmentStartupAction
import app.booking.nav.HighLoadConfigListener
import app.booking.nav.HiltOverlay1MainFragment
import app.booking.nav.Overlay1MainCallback
import app.booking.nav.Overlay1MainFragmentArgs
import app.booking.nav.Overlay1MainObserver
import app.booking.nav.OverlayClickHandler
import app.booking.nav.UserLocationCallback
import app.receivers.MultiBroadcastReceiver
import app.location.LocationProvidersReceiver
import javax.inject.Inject
import kotlinx.coroutines.launch
import selsafen.PickupMarkerInfo
import com.ecabsmobileapplication.databinding.LoyaltyBannerBinding
import app.savedplaces.SavedPlacesListener
import app.database.CallbackRegistry
import app.database.NavHelper
import app.database.TransitionListeners
import q9.MapDefaults
import qk.TrackingPickupArgsParser
import app.tracking.BottomSheetCallbackAdapter
import t3.ContextColors
import w0.FragmentResultCallback
import app.marker.PickupMarkerView
import ya.BookingTimeBinding
import app.capture.CardTitleBinding
import java.util.concurrent.TimeUnit
import app.database.dpToPx
import app.database.setBottomMargin
import app.database.hide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@AndroidEntryPoint
class Overlay1MainFragment :
    HiltOverlay1MainFragment(),
    SavedPlacesListener {

    /**
     * Registered with LocalBroadcasts for "action_booking_update" in onStart and unregistered in
     * onStop, so it only receives while the fragment is started.
     */
    private val bookingUpdateReceiver = MultiBroadcastReceiver(this, 8)

    /**
     * Activity-scoped, so this fragment shares the instance with the activity and its other
     * fragments, and the instance outlives each recreation of the fragment's view.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val mapsViewModel: MapsViewModel by activityViewModels()
    /**
     * Created in onViewCreated and disposed in onDestroyView, so onDestroyView depends on
     * onViewCreated having run first.
     */
    private lateinit var locationObserver: LocationObserver
    /**
     * Only read in onResume, where it picks a 400 ms delay over 0 ms for the startup action.
     */
    private var shouldDelayResume = false

    private var _binding: BookingTimeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding: BookingTimeBinding get() = _binding!!

    /**
     * Assigned in onCreateView, so onViewCreated and onPlaceClick can use it without a check.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * In onStop each non-null marker gets a() called on it and the list is then emptied; null
     * entries are skipped.
     */
    private val markers: ArrayList<Marker?> = ArrayList<Marker?>()

    private val userLocationCallback = UserLocationCallback(this)

    /**
     * Lives on the fragment rather than the view, so it survives onDestroyView; onViewCreated
     * builds it only on the first pass and afterwards just makes it clickable again.
     */
    private lateinit var pickupMarkerView: PickupMarkerView

    /**
     * Reset to null in onViewCreated and onStop. While it is null, onAddClick does nothing and
     * updateWaitingTime sends no pickup info to the map host.
     */
    private var pickupLatLng: LatLng? = null
    /**
     * Holds the last value given to the marker, taken from WaitingTimes, from remote config when
     * fully booked, or from the first vehicle type.
     */
    private var waitingTime: Int = 0

    /**
     * Its locationChannel is seeded in onStart and collected from onViewCreated; the receiver
     * itself is registered in onStart and unregistered in onStop.
     */
    @Inject
    lateinit var locationBroadcastReceiver: LocationProvidersReceiver

    /**
     * Returns 0 when the binding is null, that is before onCreateView or after onDestroyView. It
     * also returns 0 when the sheet has not been measured yet, because measuredHeight stays 0
     * until the sheet has been measured.
     */
    final override fun getBottomSheetHeight(): Int {
        _binding?.mainBottomSheet?.measuredHeight?.let {
            return it
        }
        return 0
    }

    /**
     * requireArguments throws IllegalStateException if the fragment was created without an
     * arguments bundle.
     */
    fun getArgs(): Overlay1MainFragmentArgs {
        return TrackingPickupArgsParser.fromBundle(requireArguments())
    }

    /**
     * The completion listener is tied to the activity through the Task API, so it is dropped once
     * the activity stops. When it fires, it receives the config instance, this fragment and the
     * pickup.
     */
    fun fetchPickupLocation(pickup: LatLng) {
        val instance = RemoteConfig.getInstance()
        instance.ensureInitialized()

        instance.fetchHandler
            .fetch(3600L)
            .onSuccessTask(com.google.firebase.concurrent.a_2.a(), FetchContinuation(0))
            .addOnCompleteListener(requireActivity(), HighLoadConfigListener(instance, this@Overlay1MainFragment, pickup))
    }

    /**
     * This call suspends while it collects, which is why onViewCreated launches it in its own
     * child coroutine.
     */
    private suspend fun collectLocationUpdates() {
        locationBroadcastReceiver.locationChannel.collect(Overlay1MainCallback(this, 0))
    }

    private suspend fun collectBookingsLoading() {
        mainViewModel.bookingsLoading.collect(Overlay1MainCallback(this, 1))
    }

    /**
     * There are three cases. If the booking is fully booked, the waiting time comes from remote
     * config and is hidden on both the marker and the map. If WaitingTimes is present, its value,
     * for example 7, is shown on the marker and sent to the map as pickup info. If WaitingTimes is
     * null, the first vehicle type's default is shown on the marker only.
     */
    fun updateWaitingTime(waitingTimes: WaitingTimes?) {
        if (waitingTimes != null) {
            if (waitingTimes.isFullyBooked) {
                // FirebaseRemoteConfig.getLong returns 0 for a key that has no value, and toInt
                // truncates the Long.
                waitingTime = FirebaseRemoteConfig.getInstance().getLong("waiting_time_fully_booked").toInt()
                pickupMarkerView.hideWaitingTime()
                mapHost().clearWaitingTime()
            } else {
                waitingTime = waitingTimes.waitingTime
                pickupMarkerView.showWaitingTime(waitingTime)

                val waitingTimeFinal = waitingTime

                // Log the waiting time only the first time it is shown
                val firstTimeWaitingTime = requireContext()
                    .getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                    .getBoolean("pref_waiting_time_shown", false)
                // The flag lives in "evnevik_prefs" and is set with apply() after the event is
                // sent. Once it is true, later calls skip the event until the app's data is
                // cleared.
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

                // Reads a single snapshot of the UI state, so a tenant that arrives later does not
                // cause this to run again.
                val tenantData = mainViewModel.uiStateHolder.uiStateFlow.value.tenant
                if (tenantData != null) {
                    val mapPickup = pickupLatLng
                    if (mapPickup != null) {
                        val mainMap = mapHost()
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
                        // Pickup info reaches the map only when both the tenant and pickupLatLng
                        // are non-null; otherwise the map keeps whatever it showed before.
                        mainMap.showPickupInfo(PickupMarkerInfo(mapPickup, tenantData, waitingTime, null))
                    }
                }
            }
        } else {
            // No WaitingTimes available: take the waiting time of the first vehicle type
            val vehicleTypes = mainViewModel.uiStateHolder.uiStateFlow.value.vehicleTypes
            // isNullOrEmpty guards first(), which would throw NoSuchElementException on an empty
            // list.
            if (!vehicleTypes.isNullOrEmpty()) {
                waitingTime = vehicleTypes.first().defaultWaitingTime
                pickupMarkerView.showWaitingTime(waitingTime)

                val tenantData = mainViewModel.uiStateHolder.uiStateFlow.value.tenant
                if (tenantData != null) {
                    val mapPickup = pickupLatLng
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
                    }
                }
            }
        }
    }

    /**
     * Turns a saved place into the dropoff waypoint. An airport place always uses
     * MapDefaults.AIRPORT_LOCATION instead of its stored coordinates. The method then clears the
     * pickup time, the route and two overlay controls before animating the sheet.
     */
    override fun onPlaceClick(savedPlace: SavedPlace) {
        val wayPoint = savedPlace.toWayPoint(requireContext())
        if (savedPlace.type == SavedPlace.TYPE.AIRPORT) {
            val latLng = MapDefaults.AIRPORT_LOCATION
            wayPoint.latitude = latLng.latitude
            wayPoint.longitude = latLng.longitude
        } else {
            wayPoint.latitude = savedPlace.latitude
            wayPoint.longitude = savedPlace.longitude
        }

        // The dropoff is stored before the transition starts, so DropoffSelectionHandler and the
        // view model see the same waypoint.
        mainViewModel.booking.setDropoffWaypoint(wayPoint)
        mainViewModel.setPickupDateTime(null)

        val request = BottomSheetRequest()
        // The listener is added before start() so that it is already attached when the transition
        // begins.
        request.addListener(
            TransitionListeners.create(DropoffSelectionHandler(this, wayPoint))
        )

        mapHost().showRoute(null)
        (binding.btnMyLocation as FloatingActionButton).hide()
        (binding.upcomingTripBannerContainer as ConstraintLayout).hide()
        // Hides the sheet, the my-location button and the trip banner, leaving the map area free.
        BottomSheetsKt.start(BottomSheetTarget(binding.mainBottomSheet as ConstraintLayout), request)
        bottomSheetBehavior.C(0, false)
        bottomSheetBehavior.D(4)
    }

    override fun onAddClick() {
        // Does nothing when there is no pickup, for example after onStop and before a new pickup
        // is set.
        pickupLatLng?.let {
            val zoom = FirebaseRemoteConfig.getInstance().getMapZoom().toFloat()
            mapHost().moveCamera(CameraUpdateFactory.newLatLngZoom(it, zoom), true)
        }
    }

    override fun onEditClick() { }

    /**
     * Looks up every required view by ID and throws NullPointerException naming the missing
     * resource, so a layout that lacks any required view fails here and not on a later access. It
     * then builds BookingTimeBinding and takes the bottom-sheet behaviour.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        t1_2.C("Fragment: Overlay 1 Main")
        val view = inflater.inflate(R.layout.fragment_overlay_1_main, container, false)

        // Error for a required view that the layout does not contain
        fun missingView(parent: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val bannerContainer = ViewBindings.findChildViewById(view, R.id.bannerContainer) as ConstraintLayout?
            ?: throw missingView(view, R.id.bannerContainer)
        val bannerLeftIcon = ViewBindings.findChildViewById(view, R.id.bannerLeftIcon) as AppCompatImageView?
            ?: throw missingView(view, R.id.bannerLeftIcon)
        val bannerRightIconChevron = ViewBindings.findChildViewById(view, R.id.bannerRightIconChevron) as AppCompatImageView?
            ?: throw missingView(view, R.id.bannerRightIconChevron)
        val bannerRightIconClose = ViewBindings.findChildViewById(view, R.id.bannerRightIconClose) as AppCompatImageView?
            ?: throw missingView(view, R.id.bannerRightIconClose)
        val bannerRightIconContainer = ViewBindings.findChildViewById(view, R.id.bannerRightIconContainer) as ConstraintLayout?
            ?: throw missingView(view, R.id.bannerRightIconContainer)
        val bannerSubTitleText = ViewBindings.findChildViewById(view, R.id.bannerSubTitleText) as AppCompatTextView?
            ?: throw missingView(view, R.id.bannerSubTitleText)
        val bannerTitleText = ViewBindings.findChildViewById(view, R.id.bannerTitleText) as AppCompatTextView?
            ?: throw missingView(view, R.id.bannerTitleText)
        val bottomSheetMain = ViewBindings.findChildViewById(view, R.id.bottomSheetMain) as ConstraintLayout?
            ?: throw missingView(view, R.id.bottomSheetMain)
        val bottomSheetShadow = ViewBindings.findChildViewById(view, R.id.bottomSheetShadow) as View?
            ?: throw missingView(view, R.id.bottomSheetShadow)
        val btnDestination = ViewBindings.findChildViewById(view, R.id.btnDestination) as MaterialButton?
            ?: throw missingView(view, R.id.btnDestination)
        val btnMyLocation = ViewBindings.findChildViewById(view, R.id.btnMyLocation) as FloatingActionButton?
            ?: throw missingView(view, R.id.btnMyLocation)
        val chipSchedule = ViewBindings.findChildViewById(view, R.id.chipSchedule) as Chip?
            ?: throw missingView(view, R.id.chipSchedule)
        val coordinatorLayout = ViewBindings.findChildViewById(view, R.id.coordinatorLayout) as CoordinatorLayout?
            ?: throw missingView(view, R.id.coordinatorLayout)
        val loyaltyBannerView = ViewBindings.findChildViewById(view, R.id.loyaltyBanner) as View?
            ?: throw missingView(view, R.id.loyaltyBanner)
        // The nested loyalty banner gets bound with its own generated binding class.
        val loyaltyBanner = LoyaltyBannerBinding.bind(loyaltyBannerView)
        val promotionsBannerView = ViewBindings.findChildViewById(view, R.id.promotionsBanner) as View?
            ?: throw missingView(view, R.id.promotionsBanner)
        // The title is looked up inside the promotions banner rather than the root, and the banner
        // itself is cast to MaterialCardView, so a different view type there throws
        // ClassCastException.
        val promotionTitle = ViewBindings.findChildViewById(promotionsBannerView, R.id.txtBannerPromotionTitle) as TextView?
            ?: throw missingView(promotionsBannerView, R.id.txtBannerPromotionTitle)
        val promotionsBanner = CardTitleBinding(promotionsBannerView as MaterialCardView, promotionTitle, 26)
        val promotionsBarrier = ViewBindings.findChildViewById(view, R.id.promotionsBarrier) as Barrier?
            ?: throw missingView(view, R.id.promotionsBarrier)
        val savedPlacesView = ViewBindings.findChildViewById(view, R.id.savedPlacesView) as SavedPlacesView?
            ?: throw missingView(view, R.id.savedPlacesView)
        val upcomingTripBanner = ViewBindings.findChildViewById(view, R.id.upcomingTripBanner) as ConstraintLayout?
            ?: throw missingView(view, R.id.upcomingTripBanner)
        val upcomingTripBannerContainer = ViewBindings.findChildViewById(view, R.id.upcomingTripBannerContainer) as ConstraintLayout?
            ?: throw missingView(view, R.id.upcomingTripBannerContainer)

        // The arguments are positional, so their order must match the BookingTimeBinding
        // constructor.
        _binding = BookingTimeBinding(
            view as FrameLayout, bannerContainer, bannerLeftIcon, bannerRightIconChevron,
            bannerRightIconClose, bannerRightIconContainer, bannerSubTitleText, bannerTitleText,
            bottomSheetMain, bottomSheetShadow, btnDestination, btnMyLocation, chipSchedule,
            coordinatorLayout, loyaltyBanner, promotionsBanner, promotionsBarrier, savedPlacesView,
            upcomingTripBanner, upcomingTripBannerContainer
        )

        // BottomSheetBehavior.from throws IllegalArgumentException when the view is not a direct
        // CoordinatorLayout child or carries no BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetMain)
        bottomSheetBehavior.n = true

        return binding.root as FrameLayout
    }

    /**
     * The binding is cleared before super runs, so getBottomSheetHeight returns 0 from this point
     * on.
     */
    override fun onDestroyView() {
        locationObserver.dispose()
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs FragmentStartupAction(this, 0) after 400 ms when shouldDelayResume is set, and
        // otherwise on the next pass through the queue with no delay.
        CallbackRegistry.postDelayed(
            this, if (shouldDelayResume) {
                400L
            } else {
                0L
            },
            FragmentStartupAction(this, 0)
        )

        // Bookings are refreshed on every resume, but only for tenants where isTenantOptionTwo
        // holds.
        if (mainViewModel.uiStateHolder.uiStateFlow.value.isTenantOptionTwo()) {
            mainViewModel.refreshBookings()
        }
    }

    override fun onStart() {
        super.onStart()

        mainViewModel.getScheduleBooking()

        // Register location providers broadcast message, and get location provider status
        LocalBroadcasts.getInstance(requireContext())
            .registerReceiver(bookingUpdateReceiver, IntentFilter("action_booking_update"))
        // Registration and unregistration (in onStop) both use the receiver's own context, and
        // that context has to match for unregisterReceiver to succeed.
        val receiverContext = locationBroadcastReceiver.context
        // 4: receiver is not exported
        ContextColors.registerReceiver(
            receiverContext,
            locationBroadcastReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
            4
        )

        // Seeds the channel right away, so collectors get a value before any PROVIDERS_CHANGED
        // broadcast arrives.
        locationBroadcastReceiver.locationChannel.value = t1_2.z0(receiverContext)

        // Clear the pickup and dropoff when a pickup is already set
        mainViewModel.booking.pickupWaypoint?.let {
            // Both coordinates must be non-zero. For example, a pickup at (35.9, 0.0) leaves the
            // waypoints in place.
            if (it.latitude != 0.0 && it.longitude != 0.0) {
                mainViewModel.booking.clearWaypoints()
            }
        }
    }

    /**
     * Mirrors onStart: Context.unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered, so these calls depend on onStart having registered both receivers.
     */
    override fun onStop() {
        for (marker in markers) {
            marker?.a()
        }
        markers.clear()
        pickupLatLng = null
        LocalBroadcasts.getInstance(requireContext())
            .unregisterReceiver(bookingUpdateReceiver)
        locationBroadcastReceiver.context.unregisterReceiver(locationBroadcastReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result listener for "request_key_rating" is registered on every view creation.
        NavHelper.setFragmentResultListener(this, "request_key_rating", FragmentResultCallback(this, 13))
        pickupLatLng = null
        locationObserver = LocationObserver(requireActivity(), viewLifecycleOwner, userLocationCallback)

        // Unless both checks pass, the sheet only gets 4 dp of bottom padding. When both pass, the
        // coordinator gets a bottom margin of 100 dp plus the activity's navigationBarHeight added
        // as is; at a density of 2 with a height of 96 that comes to 296. A bottom-sheet callback
        // is also attached in that case.
        if (!t1_2.y0(requireActivity()) || !t1_2.A0(requireActivity())) {
            with(binding.mainBottomSheet as ConstraintLayout) {
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTop,
                    this.paddingRight,
                    this@Overlay1MainFragment.dpToPx(4)
                )
            }
        } else {
            // This cast throws ClassCastException if the map host is not MainActivity.
            val navigationBarHeight = (mapHost() as MainActivity).navigationBarHeight
            (binding.coordinatorLayout as CoordinatorLayout).setBottomMargin(
                this.dpToPx(100) + navigationBarHeight
            )

            bottomSheetBehavior.s(BottomSheetCallbackAdapter(this, 2))
        }

        // Skips a rebuild when the view is recreated, so the existing click listener is kept.
        if (!::pickupMarkerView.isInitialized) {
            pickupMarkerView = PickupMarkerView(requireContext(), false, 14)
            pickupMarkerView.setOnClickListener(OverlayClickHandler(this, 0))
        } else {
            pickupMarkerView.isClickable = true
        }

        (binding.chipSchedule as Chip).setOnClickListener(OverlayClickHandler(this, 1))

        binding.btnDestination.setOnClickListener(OverlayClickHandler(this, 2))

        mainViewModel.promoCode.e(viewLifecycleOwner, ObserverAdapter(2, Overlay1MainObserver(this, 4)))

        mainViewModel.loading.e(viewLifecycleOwner, ObserverAdapter(2, Overlay1MainObserver(this, 5)))

        (binding.eltAnimSavedPlace as SavedPlacesView).setSavedPlacesListener(this)

        mainViewModel.events.e(viewLifecycleOwner, ObserverAdapter(2, Overlay1MainObserver(this, 6)))

        // Both collectors run in the view lifecycle scope and are cancelled when the view is
        // destroyed. Each has its own launch because a collect call suspends, so calling them one
        // after the other would hold back the second.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { collectLocationUpdates() }
            launch { collectBookingsLoading() }
        }

        // getLong gives 0 when this key has no value, and the action is then posted with no delay;
        // a value of 30 becomes 30,000 ms.
        val refreshSeconds = FirebaseRemoteConfig.getInstance().getLong("waiting_time_refresh_seconds")

        CallbackRegistry.postDelayed(this@Overlay1MainFragment, TimeUnit.SECONDS.toMillis(refreshSeconds), FragmentStartupAction(this, 1))
    }
}

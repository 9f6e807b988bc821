/*
 * Runs the address entry screen where the user picks a pickup and a dropoff. Navigation arguments
 * seed the pickup, dropoff and selected waypoints in onViewCreated. Typing feeds the search view
 * models, and picking a suggestion in the Compose address list goes through onSavedPlaceSelected.
 * That method and the clear buttons end in validateRoute, which checks the service area and the
 * pickup-to-dropoff distance, then asks the address view model to load the tenant. The three
 * waypoint fields and the two mode flags are shared by all listeners; the mode flags are read
 * during setup and then reset to false.
 */
package com.evnevik.customer.feature.main.booking.fullscreen

import address.ActionToOutOfServiceArea
import address.AddressViewModel
import analytics.AnalyticsTracker
import analytics.EventParams
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import area.ServiceArea
import banner.BannerConfig
import banner.TopBanner
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.main.booking.overlay.args.SpotType
import com.evnevik.customer.ui.view.BannerLength
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentStops1MainBinding
import com.google.android.gms.maps.model.LatLng
import common.runDelayed
import constants.ApplicationConstants
import dagger.hilt.android.AndroidEntryPoint
import extensions.distanceBetween
import extensions.gone
import extensions.visible
import history.SearchHistoryViewModel
import kotlinx.coroutines.launch
import logging.CrashReporter
import stops.ActionToChooseOnMap
import stops.ActionToStopsList
import stops.Stops1MainFragmentArgs
import ui.MapViewModel
import waypoints.WaypointsViewModel

@AndroidEntryPoint
class Stops1MainFragment : Fragment() {
    private val searchHistoryViewModel: SearchHistoryViewModel by viewModels()
    /**
     * Activity-scoped, so this instance and its uiState are shared with any other fragment in the
     * same activity that asks for it the same way.
     */
    private val addressViewModel: AddressViewModel by activityViewModels()
    private val waypointViewModel: WaypointsViewModel by activityViewModels()
    /**
     * Fragment-scoped; its viewState's userlocation address is what onSavedPlaceSelected shows for
     * a current-location suggestion.
     */
    private val mapViewModel: MapViewModel by viewModels()

    // Parsed again from the arguments on every access
    private val navArgs: Stops1MainFragmentArgs
        get() = Stops1MainFragmentArgs.fromBundle(requireArguments())

    /**
     * Copied from the navigation arguments only when they carry waypoints, and set back to false
     * at the end of binding setup in onViewCreated.
     */
    private var lastStopMode: Boolean = false
    private var reverseMode: Boolean = false
    /**
     * Starts true and is set to true again after a pickup suggestion is chosen; while true,
     * onResume focuses the field chosen by the lastStopMode argument.
     */
    private var isFirstLoad: Boolean = true

    private var tenant: Tenant? = null
    /**
     * Non-null only between onCreateView and onDestroyView; delayed and listener code reads it
     * with a null check so it does nothing once the view is gone.
     */
    private var binding: FragmentStops1MainBinding? = null
    /**
     * Set to true each time a tenant load is triggered for route creation, from either the
     * create-route button or validateRoute.
     */
    private var routeRequested: Boolean = false

    private var pickupWayPoint: WayPoint? = null
    private var dropoffWayPoint: WayPoint? = null
    /**
     * emitMapSelection prefers this as the map's starting point. Clearing the dropoff sets it to a
     * new default WayPoint instead of null, so its coordinates still win there.
     */
    private var selectedWayPoint: WayPoint? = null

    /**
     * Ignores the transition and the requested animation: entering always slides in from the top,
     * and leaving always slides out to the top.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        val id = if (enter) R.anim.slide_in_top else R.anim.slide_out_top
        return AnimationUtils.loadAnimation(requireContext(), id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        CrashReporter.log("Fragment: Stops Main")
        val root = inflater.inflate(R.layout.fragment_stops_1_main, container, false)
        binding = FragmentStops1MainBinding.bind(root)
        return root
    }

    override fun onResume() {
        super.onResume()

        // On first load the focus follows the lastStopMode argument: true focuses the dropoff,
        // false focuses the pickup. Otherwise the dropoff is focused.
        val focusDropoff = if (isFirstLoad) navArgs.lastStopMode else true

        // The 400 ms delay runs after the enter animation has had time to play. The binding is
        // read again inside the block, so a view destroyed in the meantime is skipped.
        runDelayed(400L) {
            val binding = this@Stops1MainFragment.binding ?: return@runDelayed
            val etActive =
                if (focusDropoff) binding.editDropoff else binding.editPickUp
            focusAndMoveCursorToEnd(etActive)
        }

    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no view references after its view is torn
        // down.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            val tvCurrentLocation = editPickUp

            toolbar.toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            // Listens for a confirmed waypoint written to the previous back stack entry's saved
            // state, for example by a screen opened from here. It writes that waypoint into the
            // pickup field only, showing the current_location string for a user location with no
            // address.
            findNavController().previousBackStackEntry?.savedStateHandle?.getLiveData<WayPoint>("result_key_confirmed_waypoint")?.observe(viewLifecycleOwner) { confirmed ->
                if (confirmed.isUserLocation && confirmed.address.isEmpty()) {
                    tvCurrentLocation.setText(R.string.current_location)
                } else {
                    tvCurrentLocation.setText(confirmed.address)
                }
            }

            // Applies the system bars' top inset as a top margin so the content sits below the
            // status bar. It returns the insets unconsumed so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topInset
                insets
            }

            navArgs.waypoints?.let { savedPlaces ->

                this@Stops1MainFragment.lastStopMode = navArgs.lastStopMode

                this@Stops1MainFragment.reverseMode = navArgs.reverseMode

                when {
                    // With more than two places the stops list screen takes over. The rest of this
                    // setup still runs on the current view.
                    savedPlaces.size > 2 -> {
                        findNavController()
                            .navigate(ActionToStopsList(navArgs.userLocation, savedPlaces, navArgs.pickFromMap))
                    }

                    // Example: places [A, B(lastStop)] give pickup A, selected A and dropoff B.
                    // With no place marked lastStop, find returns null and the dropoff stays
                    // empty.
                    this@Stops1MainFragment.lastStopMode -> {
                        pickupWayPoint = savedPlaces.getOrNull(0)
                        selectedWayPoint = savedPlaces.getOrNull(0)
                        dropoffWayPoint = savedPlaces.find { it.lastStop }
                    }

                    reverseMode -> {
                        pickupWayPoint = savedPlaces.getOrNull(0)
                        // In reverse mode the selected waypoint is the last stop, so choosing on
                        // the map starts from the dropoff's position.
                        selectedWayPoint = savedPlaces.find { it.lastStop }
                        dropoffWayPoint = savedPlaces.find { it.lastStop }
                    }

                    else -> {
                        // Only fills fields that are still empty, so waypoints already held by
                        // this instance are not overwritten. The pickup is taken only while
                        // isFirstLoad holds.
                        if (pickupWayPoint == null && isFirstLoad) {
                            pickupWayPoint = savedPlaces.getOrNull(0)
                        }
                        if (dropoffWayPoint == null) {
                            dropoffWayPoint = savedPlaces.find { it.lastStop }
                        }
                    }
                }

                // Requests the tenant for the pickup's position; the result arrives through
                // uiState and drives the collector below.
                pickupWayPoint?.let { addressViewModel.loadTenant(it.latLng) }
            }

            // Tied to the view lifecycle scope, so collection stops when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                addressViewModel.uiState.collect { state ->
                    fun hideAllButtons() {
                        btnClearPickUp.gone()
                        btnClearDropOff.gone()
                        btnChooseOnMap.gone()
                        btnChooseOnMapNew.gone()
                    }

                    // The first matching branch wins. Example: tenant basket enabled, no field
                    // focused, pickup "A", dropoff "B" shows only the pickup clear button. A
                    // disabled basket flag or a null tenant hides all four buttons.
                    if (lastStopMode.not()) {
                        when {
                            state.tenant?.config?.isNearbyPlaceBasketEnabled != true -> {
                                hideAllButtons()
                            }

                            editPickUp.isFocused || editDropoff.isFocused -> {
                                hideAllButtons()
                            }

                            editPickUp.text.isNullOrEmpty() && editDropoff.text.isNullOrEmpty() -> {
                                hideAllButtons()
                                btnChooseOnMapNew.visible()
                            }

                            editPickUp.text.isNullOrEmpty().not() -> {
                                hideAllButtons()
                                btnClearPickUp.visible()
                            }

                            editDropoff.text.isNullOrEmpty().not() -> {
                                hideAllButtons()
                                btnClearDropOff.visible()
                            }
                        }
                    }
                }
            }

            // Fills the text fields from the waypoints chosen above. A user-location pickup shows
            // its address, or the current_location string when the address is empty; other
            // waypoints show their short friendly name.
            val pickup = pickupWayPoint
            if (pickup != null || dropoffWayPoint != null) {
                if (pickup != null) {
                    if (pickup.isUserLocation) {
                        if (pickup.address.isEmpty()) {
                            tvCurrentLocation.setText(R.string.current_location)
                        } else {
                            tvCurrentLocation.setText(pickup.address)
                        }
                    } else {
                        tvCurrentLocation.setText(pickup.shortFriendlyName)
                    }
                }
                dropoffWayPoint?.let { editDropoff.setText(it.shortFriendlyName) }
            }

            // Each mode flag is used once during setup and then reset.
            if (lastStopMode) {
                lastStopMode = false
            }

            if (reverseMode) {
                reverseMode = false
            }

            // Reads a single snapshot of uiState. A tenant loaded later does not change this
            // button from here.
            val isCreateRouteEnabled =
                addressViewModel.uiState.value.tenant?.config?.isCreateRouteButtonEnabled ?: false
            if (isCreateRouteEnabled) btnCreateRoute.visible() else btnCreateRoute.gone()
        }

        // Holds navArgs.userLocation, whose coordinates feed the map view model and the
        // create-route button.
        val savedPlaces = navArgs.userLocation

        // With the Google Maps key enabled, this pushes the user's position to mapViewModel, sets
        // the field hints and shows the new choose-on-map button in place of the old one.
        if (addressViewModel.isGoogleMapsKeyEnabled) {

            savedPlaces?.latLng?.let {
                mapViewModel.updateUserLocation(it)
            }

            binding?.run {
                val chooseOnMapNewButton = btnChooseOnMapNew

                editPickUp.hint = getString(R.string.pickup_placeholder)
                editDropoff.hint = getString(R.string.dropoff_placeholder)

                btnChooseOnMap.gone()
                chooseOnMapNewButton.visible()

                chooseOnMapNewButton.setOnClickListener {
                    emitMapSelection()
                }
            }
        }

        // Address and autocomplete taps both go through onSavedPlaceSelected with the tapped
        // position as its rank; map taps do nothing here.
        binding?.addressesListView?.setContent {
            AddressListScreen(
                onAddressClick = { place, position ->
                    onSavedPlaceSelected(place, position)
                },
                onAutoCompleteClick = { place, position ->
                    onSavedPlaceSelected(place, position)
                },
                onMapClick = { },
                lastStopMode = false
            )
        }

        // Text change
        binding?.apply {
            // Text watchers also fire on setText calls, so filling or clearing a field in code
            // starts a search as well.
            editDropoff.addTextChangedListener {
                searchHistoryViewModel.search(it.toString())
                addressViewModel.searchAddress(it.toString(), SpotType.SET_DROPOFF)
            }
            // Pickup text also drives a place search in mapViewModel; dropoff text does not.
            editPickUp.addTextChangedListener {
                searchHistoryViewModel.search(it.toString())
                addressViewModel.searchAddress(it.toString(), SpotType.SET_PICKUP)
                mapViewModel.searchPlaces(it.toString())
            }
        }

        binding?.let {
            val savedPlaces = navArgs.userLocation
            val createRouteButton = it.btnCreateRoute

            // True exactly when navArgs.userLocation is present, and fixed for the life of these
            // listeners.
            val isDropoffClicked: Boolean = if (savedPlaces != null) true else false

            // Handles the pickup field gaining focus. An empty pickup shows the new choose-on-map
            // button and hides create-route if the dropoff is empty too. A filled pickup with an
            // empty dropoff hides the dropoff buttons.
            it.editPickUp.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding?.imgPickup?.gone()
                    when {
                        it.editPickUp.text.isNullOrEmpty() -> {
                            it.btnClearPickUp.gone()
                            it.btnChooseOnMapNew.visible()
                            if (it.editDropoff.text.isNullOrEmpty()) it.btnCreateRoute.gone()
                        }

                        it.editDropoff.text.isNullOrEmpty() -> {
                            it.btnClearDropOff.gone()
                            it.btnChooseOnMap.gone()
                            it.btnChooseOnMapNew.gone()
                        }

                        else -> {
                            // Reached only when both fields have text, so the first operand
                            // already holds and the button is shown.
                            if (it.editPickUp.text.isNullOrEmpty()
                                    .not() || isDropoffClicked && it.editDropoff.text.isNullOrEmpty()
                                    .not()
                            ) {
                                createRouteButton.visible()
                            } else {
                                createRouteButton.gone()
                            }
                        }
                    }
                }
            }

            // Mirrors the pickup listener. An empty dropoff shows the old choose-on-map button,
            // and create-route is hidden only if the pickup is also empty and a user location was
            // passed. When both fields have text, create-route is shown.
            it.editDropoff.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding?.imgDropoff?.gone()
                    when {
                        it.editDropoff.text.isNullOrEmpty() -> {
                            it.btnClearDropOff.gone()
                            it.btnChooseOnMap.visible()
                            if (it.editPickUp.text.isNullOrEmpty() && isDropoffClicked) createRouteButton.gone()
                        }

                        it.editPickUp.text.isNullOrEmpty() -> {
                            it.btnClearPickUp.gone()
                            it.btnChooseOnMapNew.visible()
                        }

                        else -> {
                            if (!(it.editDropoff.text.isNullOrEmpty()) || isDropoffClicked && !(it.editPickUp.text.isNullOrEmpty())) createRouteButton.visible()
                            else createRouteButton.gone()
                        }
                    }
                }
            }
        }

        binding?.apply {
            val savedPlaces = navArgs.userLocation

            //handle clear dropOff click
            btnClearDropOff.setOnClickListener { btnClearDropOff ->
                editDropoff.setText("")
                // The text cleared on the line above also clears the dropoff waypoint, so
                // validateRoute finds a missing side and does nothing.
                selectedWayPoint = WayPoint()
                dropoffWayPoint = null
                btnClearDropOff.gone()
                validateRoute()
            }

            //handle clear PickUp click
            btnClearPickUp.setOnClickListener { btnClearPickUp ->
                editPickUp.setText("")
                pickupWayPoint = null
                // Clearing the pickup drops the selected waypoint too, so the map then starts from
                // the focused field's waypoint, if any.
                selectedWayPoint = null
                btnClearPickUp.gone()
                validateRoute()
            }

            btnChooseOnMap.setOnClickListener {
                // Choosing on the map ends any pending last-stop or reverse mode before
                // navigating.
                if (lastStopMode || reverseMode) {
                    lastStopMode = false
                    reverseMode = false
                }
                emitMapSelection()
            }

            btnCreateRoute.setOnClickListener {

                // Does nothing when no user location was passed. Otherwise it loads the tenant at
                // that position and marks a route as requested.
                savedPlaces?.let { savedPlaces ->
                    addressViewModel.loadTenant(savedPlaces.latLng)
                    routeRequested = true
                }
            }
        }
        // Set on the activity's window, so this input mode outlasts this fragment's view.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        AnalyticsTracker.logEvent(requireContext(), "address_selection", null)
        AnalyticsTracker.logScreenView(requireContext(), "AddressSelectionScreen")
    }

    /**
     * The spot type follows focus: the pickup if it holds focus, otherwise the dropoff. The
     * starting LatLng comes from the selected waypoint first, then the pickup if it is focused,
     * then the dropoff if it is focused, else null. Example: no selection and a focused dropoff at
     * 35.9,14.5 opens the map there. The pickup is passed along only while the dropoff is focused.
     */
    private fun emitMapSelection() {
        binding?.run {
            val spotType = if (editPickUp.hasFocus()) SpotType.SET_PICKUP else SpotType.SET_DROPOFF
            if (addressViewModel.isGoogleMapsKeyEnabled) {
                when (spotType) {
                    SpotType.SET_PICKUP -> {
                        AnalyticsTracker.logEvent(requireContext(), "choose_on_map_clicked_pickup", null)
                    }

                    SpotType.SET_DROPOFF -> {
                        AnalyticsTracker.logEvent(requireContext(), "choose_on_map_clicked_dropoff", null)
                    }
                    else -> {}
                }
            }
            val initialLatLng = selectedWayPoint?.let { waypoint ->
                LatLng(waypoint.latitude, waypoint.longitude)
            } ?: pickupWayPoint?.let { waypoint ->
                if (editPickUp.hasFocus()) LatLng(waypoint.latitude, waypoint.longitude) else null
            } ?: dropoffWayPoint?.let { waypoint ->
                if (editDropoff.hasFocus()) LatLng(waypoint.latitude, waypoint.longitude) else null
            }
            findNavController().navigate(
                ActionToChooseOnMap(
                    spotType,
                    initialLatLng,
                    pickupWayPoint?.takeIf { editDropoff.hasFocus() },
                    navArgs.userLocation,
                    navArgs.pickFromMap
                )
            )
        }
    }

    /**
     * The focused field decides which side receives the place. A current-location suggestion shows
     * the map's user address only when that address is non-blank and the Google Maps key is
     * enabled; every other case shows the waypoint's name. Airport places take DEFAULT_LATLNG as
     * their coordinates, and all others take the place's own.
     */
    private fun onSavedPlaceSelected(place: SavedPlace, rank: Int) {
        if (place.type == SavedPlace.TYPE.USER_LOCATION) {
            AnalyticsTracker.logEvent(requireContext(), "select_pickup_current_location", null)
        }
        binding?.run {
            if (editPickUp.hasFocus()) {
                val wp = place.toWaypoint(requireContext())
                val origin = mapViewModel.viewState.value.userlocation?.address
                val isCurrentLocation =
                    place.type == SavedPlace.TYPE.USER_LOCATION &&
                            !origin.isNullOrBlank()
                if (origin.isNullOrBlank().not() && isCurrentLocation) {
                    val isEnabled = addressViewModel.isGoogleMapsKeyEnabled
                    editPickUp.setText(if (isEnabled) origin else wp.name)
                } else {
                    editPickUp.setText(wp.name)
                }
                editPickUp.setSelection(editPickUp.text?.length ?: 0)
                btnClearPickUp.visible()

                if (place.type == SavedPlace.TYPE.AIRPORT) {
                    wp.latitude = ApplicationConstants.DEFAULT_LATLNG.latitude
                    wp.longitude = ApplicationConstants.DEFAULT_LATLNG.longitude
                } else {
                    wp.latitude = place.latitude
                    wp.longitude = place.longitude
                }
                wp.isSavedPlace = true
                wp.waypointRank = rank
                // Sends an unspecified editor action to the pickup field, so any editor-action
                // listener on it runs as if the user had submitted.
                editPickUp.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED)
                wp.isConfirmed = true

                // A current-location pickup stays unconfirmed and is not written to search
                // history. Every other pickup is confirmed and saved.
                if (place.type == SavedPlace.TYPE.USER_LOCATION) {
                    wp.isUserLocation = true
                    wp.isConfirmed = false
                } else {
                    searchHistoryViewModel.saveSearchHistory(wp.toSearchHistory())
                }
                // Stores a copy flagged as selected, so the mutable wp is not kept as the pickup
                // itself.
                pickupWayPoint = wp.copy(isSelected = true)
                isFirstLoad = true

                AnalyticsTracker.logEventWithParams(
                    EventParams.of(
                        "field_type" to "PICKUP",
                        "suggestion_rank" to rank,
                        "place_id" to place.placeId,
                        "place_type" to place.type.name
                    ),
                    "waypoints_select_saved_place"
                )
            } else {
                // The dropoff side stores wp itself. It saves every choice to history, current
                // location included, and moves focus to the pickup when that field is still empty.
                val wp = place.toWaypoint(requireContext())
                val origin = mapViewModel.viewState.value.userlocation?.address

                val isCurrentLocation =
                    place.type == SavedPlace.TYPE.USER_LOCATION &&
                            !origin.isNullOrBlank()

                if (origin.isNullOrBlank().not() && isCurrentLocation) {
                    val isEnabled = addressViewModel.isGoogleMapsKeyEnabled
                    editDropoff.setText(if (isEnabled) origin else wp.name)
                } else {
                    editDropoff.setText(wp.name)
                }
                editDropoff.setSelection(editDropoff.text?.length ?: 0)
                btnClearDropOff.visible()

                if (place.type == SavedPlace.TYPE.AIRPORT) {
                    wp.latitude = ApplicationConstants.DEFAULT_LATLNG.latitude
                    wp.longitude = ApplicationConstants.DEFAULT_LATLNG.longitude
                } else {
                    wp.latitude = place.latitude
                    wp.longitude = place.longitude
                }

                wp.isSavedPlace = true
                wp.waypointRank = rank
                dropoffWayPoint = wp

                if (editPickUp.text?.isEmpty() == true) {
                    editPickUp.requestFocus()
                }
                searchHistoryViewModel.saveSearchHistory(wp.toSearchHistory())
                AnalyticsTracker.logEventWithParams(
                    EventParams.of(
                        "field_type" to "PICKUP",
                        "suggestion_rank" to rank,
                        "place_id" to place.placeId,
                        "place_type" to place.type.name
                    ),
                    "waypoints_select_saved_place"
                )
            }
        }

        // Runs after either branch, including the case where the binding is gone and nothing was
        // set.
        validateRoute()
    }

    /**
     * Acts only when both waypoints are set. An out-of-service dropoff opens that screen with both
     * waypoints and clears the dropoff. Next, a dropoff too close to the pickup is cleared with a
     * banner. Otherwise, once both fields show text, the tenant is loaded at the pickup.
     */
    private fun validateRoute() {
        binding?.run {

            if (pickupWayPoint != null && dropoffWayPoint != null) {
                val dropoffLatLng = dropoffWayPoint!!.latLng

                if (!ServiceArea.isSupported(requireContext(), dropoffLatLng)) {
                    editDropoff.text?.clear()
                    val pickup =
                        pickupWayPoint ?: throw IllegalArgumentException("Required value was null.")
                    val dropoff = dropoffWayPoint
                        ?: throw IllegalArgumentException("Required value was null.")

                    // The navigation arguments are built before the dropoff is nulled, so the
                    // screen receives the rejected dropoff.
                    findNavController().navigate(ActionToOutOfServiceArea(pickup, dropoff))
                    dropoffWayPoint = null
                    return
                }

                // Pickup and dropoff closer than 100 m are treated as the same place
                if (distanceBetween(pickupWayPoint!!.latLng, dropoffWayPoint!!.latLng) < 100) {
                    // Example: points 80 apart are rejected here, while 150 apart pass on to the
                    // tenant load.
                    editDropoff.text?.clear()
                    dropoffWayPoint = null
                    val message = getString(R.string.booking_address_error_same_pickup_dropoff)
                    TopBanner(requireContext(), BannerConfig(message))
                        .show(root, BannerLength.LENGTH_LONG)
                    return
                }

                if ((editPickUp.text.isNullOrEmpty()).not() && (editDropoff.text.isNullOrEmpty()).not() && pickupWayPoint != null) {
                    // The tenant is loaded for the pickup's position, not the dropoff's.
                    addressViewModel.loadTenant(pickupWayPoint!!.latLng)
                    routeRequested = true
                }
            }
        }
    }

    companion object {
        /**
         * Only an unfocused field gains focus and gets its cursor moved to the end; an already
         * focused field keeps its cursor where it is.
         */
        private fun focusAndMoveCursorToEnd(text: EditText) {
            if (!text.hasFocus()) {
                text.requestFocus()
                text.setSelection(text.text.length)
            }
        }
    }
}

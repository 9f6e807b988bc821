/*
 * Turns values from several flows into UI, map and view-model updates on an
 * OverlayTelreMexFragment, where the kind given at construction fixes which cast and handler every
 * emitted value goes through. Overlay states set card visibility, texts, confirm-button actions
 * and the camera. Pedestrian-zone lists and current-zone data are diffed against the polygons and
 * markers already held by the fragment's pedestrianZonesHelper, so only changed items are drawn or
 * removed. Tenant-load events resolve a first position, then start a search and check the region.
 * All handlers share fragment fields such as initialState, isReady, airportNoteData and waypoint;
 * for example, the tenant-load handler reads the initialState stored by the state handler.
 */
package app.booking.nav

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.t1_2
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.evnevik.customer.data.model.iodata.AthensAirportNoteData
import com.evnevik.customer.data.model.pedestrianzone.CurrentZoneData
import com.evnevik.customer.data.model.pedestrianzone.CustomPointData
import com.evnevik.customer.data.model.pedestrianzone.CustomPointView
import com.evnevik.customer.data.model.pedestrianzone.PedestrianZone
import com.evnevik.customer.data.model.pedestrianzone.PedestrianZoneView
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import telremex.CabUnavailableState
import telremex.ConfirmRideDetailsState
import telremex.TelreMexState
import telremex.CustomAddressState
import telremex.FullyBookedState
import telremex.LocationUnavailableState
import telremex.PedestrianZoneState
import telremex.telreMex
import app.maps.state.MapEvent
import app.main.coroutines.TenantLoaded
import app.maps.state.ShowReverseGeocodeResult
import md.PedestrianZonesHelper
import app.location.AddressResolver
import tenant2.TenantRegions
import coil.load
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.FlowCollector
import app.database.hide
import app.database.show

/**
 * Collects the flows observed by [OverlayTelreMexFragment]; [kind] selects which flow's
 * values are handled, and every kind above 5 is treated as a map event.
 */
class TelreMexHandler(
    private val fragment: OverlayTelreMexFragment,
    private val kind: Int,
) : FlowCollector<Any?> {

    /**
     * The suppression covers the cast to List<PedestrianZone>, whose element type is erased and so
     * cannot be checked at runtime; a value of the wrong type for the kind fails with
     * ClassCastException, and null fails for every kind except 4.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Kinds 0 to 5 each map to one type; any other kind, negative ones included, is cast to
        // MapEvent and handled as a tenant-load event.
        when (kind) {
            0 -> handle0(value as TelreMexState)
            1 -> handle1(value as MapEvent)
            2 -> handle2(value as Boolean)
            3 -> handle3(value as List<PedestrianZone>)
            4 -> handle4(value as CurrentZoneData?)
            5 -> handle5(value as CustomPointData)
            else -> handle6(value as MapEvent)
        }
    }

    /**
     * Stores the state as initialState first, so later tenant-load events can test it. isActive is
     * true only when the spot type is neither SET_DROPOFF nor SET_STOP and the state is not
     * ConfirmRideDetailsState. For example, SET_PICKUP with CustomAddressState gives true, and
     * SET_STOP with any state gives false.
     */
    private suspend fun handle0(state: TelreMexState): Unit = with(fragment) {
        initialState = state
        viewModel.isActive = (spotArgs.type != SpotType.SET_DROPOFF
                && spotArgs.type != SpotType.SET_STOP
                && state !is ConfirmRideDetailsState)
        // Map gestures are turned off only on the confirm-details screen, so the map cannot be
        // dragged there.
        mapController.setMapGesturesAllowed(state !is ConfirmRideDetailsState)
        // When the view has been destroyed, every layout and camera change below is skipped, but
        // the state and flags above are still stored.
        binding?.let { binding ->
            val cameraPosition = mapController.googleMap?.cameraPosition?.target

            // The fades and bounds changes run together over 300 ms, so cards appearing and
            // disappearing animate as one step.
            val textVisibilityTransition = TransitionSet().apply {
                addTransition(Fade(Fade.OUT))
                addTransition(Fade(Fade.IN))
                addTransition(ChangeBounds())
                setOrdering(TransitionSet.ORDERING_TOGETHER)
                setDuration(300)
            }
            // This has to run before the visibility changes below, or they would apply without
            // animation.
            TransitionManager.beginDelayedTransition(binding.root, textVisibilityTransition)
            // Visibility by state: CabUnavailableState shows the warning view and confirm button
            // and hides the confirm and location-unavailable views; LocationUnavailableState shows
            // only its own view.
            binding.viewConfirm.visibility =
                if (state is CustomAddressState || state is PedestrianZoneState) View.VISIBLE else View.GONE
            binding.viewWarning.visibility =
                if (state !is CustomAddressState && state !is PedestrianZoneState && state !is LocationUnavailableState) View.VISIBLE else View.GONE
            binding.btnConfirm.visibility =
                if (state !is LocationUnavailableState) View.VISIBLE else View.GONE
            binding.viewLocationNotAvailable.visibility =
                if (state is LocationUnavailableState) View.VISIBLE else View.GONE
            // States with no branch here, such as LocationUnavailableState, receive only the
            // visibility changes above.
            when (state) {
                is CustomAddressState -> {
                    val localBinding = this@with.binding
                    if (localBinding != null) {
                        updateButtonTitle()
                        localBinding.groupCustomAddress.hide()
                        localBinding.btnAddress.show()
                    }
                }

                is PedestrianZoneState -> {
                    // indexOfFirst gives -1 when no custom point is selected, and that -1 is
                    // passed to the picker as it is.
                    val zoneData = state.currentZoneData
                    val localBinding = this@with.binding
                    if (localBinding != null) {
                        localBinding.tvPedestrianZoneTitle.setTitle(zoneData.name)
                        localBinding.pwPedestrianZonePoints.setData(zoneData.customPointsData.map { it.name })
                        localBinding.pwPedestrianZonePoints.setSelectedItemPosition(
                            zoneData.customPointsData.indexOfFirst { it.isSelected }
                        )
                        updateButtonTitle()
                        localBinding.btnAddress.hide()
                        localBinding.groupCustomAddress.show()
                    }
                }

                is ConfirmRideDetailsState -> {
                    // Among these branches, only the confirm-details state sets useAlternateLabel.
                    useAlternateLabel = true
                    // The vehicle type is matched by code against the booking; it is null when the
                    // list is null or nothing matches, and the icon then loads from a null URL.
                    val selectedType = mainViewModel.uiState.value.vehicleTypes?.firstOrNull {
                        it.code == bookingViewModel.booking.vehicleTypeCode
                    }
                    val localBinding = this@with.binding
                    if (localBinding != null) {
                        localBinding.imgWarning.load(selectedType?.iconUrlSide)
                        localBinding.tvTitle.text =
                            getString(R.string.overlay_confirm_details_title)
                        // The subtitle repeats whatever address text is currently in the address
                        // field.
                        localBinding.tvSubtitle.text = localBinding.etAddress.text
                        localBinding.btnConfirm.setStringRes(R.string.confirm)
                        // Each state installs its own listener, told apart by the integer given: 3
                        // here, 5 for the unavailable cab and 6 for fully booked.
                        localBinding.btnConfirm.setOnClickListener(TelreMexClickListener(this@with, 3))

                        localBinding.btnMyLocation.hide()
                    }
                    t1_2.D0(
                        requireContext(),
                        "confirm_ride_details",
                        null
                    )
                    t1_2.d1(
                        requireContext(),
                        "ConfirmRideDetailsScreen"
                    )
                }

                is CabUnavailableState -> {
                    val selectedType = mainViewModel.uiState.value.vehicleTypes?.firstOrNull {
                        it.code == bookingViewModel.booking.vehicleTypeCode
                    }
                    val localBinding = this@with.binding
                    if (localBinding != null) {
                        localBinding.imgWarning.load(selectedType?.iconUrlSide)
                        localBinding.tvTitle.text =
                            getString(R.string.overlay_confirm_warning_title)
                        localBinding.tvSubtitle.text =
                            getString(R.string.overlay_confirm_warning_subtitle_cab_unavailable, selectedType?.name)
                        localBinding.btnConfirm.setStringRes(R.string.overlay_confirm_warning_change_cab)
                        localBinding.btnConfirm.setOnClickListener(TelreMexClickListener(this@with, 5))
                    }
                }

                is FullyBookedState -> {
                    val selectedType = mainViewModel.uiState.value.vehicleTypes?.firstOrNull {
                        it.code == bookingViewModel.booking.vehicleTypeCode
                    }
                    val localBinding = this@with.binding
                    if (localBinding != null) {
                        localBinding.imgWarning.load(selectedType?.iconUrlSide)
                        localBinding.tvTitle.text =
                            getString(R.string.overlay_confirm_warning_title)
                        localBinding.tvSubtitle.text =
                            getString(R.string.overlay_confirm_warning_subtitle_fully_booked)
                        localBinding.btnConfirm.setStringRes(R.string.ride_upgraded_continue)
                        localBinding.btnConfirm.setOnClickListener(TelreMexClickListener(this@with, 6))
                    }
                }

                else -> {
                }
            }

            // Re-measure the card before the map offset is updated
            binding.llScrollable.measure(
                View.MeasureSpec.makeMeasureSpec(binding.llScrollable.rootView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED,
            )
            // The measure above uses the root width exactly and an unspecified height, so
            // getContentHeight can report the card's full height as the map's bottom margin.
            mapController.setBottomMargin(getContentHeight())
            // In the pedestrian zone state the camera stays put. Otherwise it re-centres on the
            // saved target at the current zoom (0 if unknown), and it skips the move when no
            // target was captured.
            if (state !is PedestrianZoneState) {
                mapController.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        cameraPosition ?: return@let,
                        (mapController.googleMap?.cameraPosition?.zoom ?: 0f)
                    ),
                    animate = true,
                    duration = 300,
                )
            }
        }
    }

    /**
     * Only reverse-geocode results reach the fragment; every other map event is ignored.
     */
    private suspend fun handle1(event: MapEvent): Unit = with(fragment) {
        when (event) {
            is ShowReverseGeocodeResult -> {
                onWaypointChanged(event.result)
            }
            else -> { /* skip */
            }
        }
    }

    /**
     * Enables or disables the confirm button; nothing happens when the view is gone.
     */
    private suspend fun handle2(isEnabled: Boolean) {
        fragment.binding?.btnConfirm?.isEnabled = isEnabled
    }

    /**
     * Zones are compared only by id. With held ids {1, 2} and incoming {2, 3}, zone 1's polygon is
     * removed and zone 3 is drawn. Zone 2 is kept as it is even if its boundary points changed.
     */
    private suspend fun handle3(zones: List<PedestrianZone>): Unit = with(fragment) {
        val helper = pedestrianZonesHelper
        val polygonsToDelete = helper.zones.map { it.id }.minus(zones.map { it.id }.toSet())
        val polygonsToAdd = zones.map { it.id }.minus(helper.zones.map { it.id }.toSet())
        for (id in polygonsToDelete) {
            val polygonView = helper.zones.firstOrNull { it.id == id }
            if (polygonView != null) {
                PedestrianZonesHelper.removeZone(polygonView)
                helper.zones.remove(polygonView)
            }
        }
        for (id in polygonsToAdd) {
            val polygon = zones.firstOrNull { it.id == id }
            if (polygon != null) {
                // New polygons are visible only when the helper's zoom is at least 15, and they
                // sit at zIndex 10.
                val options = PolygonOptions()
                    .strokeWidth(9f)
                    .strokeColor(ContextCompat.getColor(helper.context, R.color.colorRadiusStroke))
                    .fillColor(ContextCompat.getColor(helper.context, R.color.colorShapeBackground))
                    .zIndex(10f)
                    .visible(helper.zoom >= 15f)
                polygon.zoneBoundaryPoints.forEach {
                    options.add(LatLng(it.latitude, it.longitude))
                }
                helper.zones.add(
                    PedestrianZoneView(
                        polygon.id,
                        helper.mapActivity.googleMap!!
                            .addPolygon(options)
                    )
                )
            }
        }
    }

    /**
     * Points are matched with equals against the held markers' data. Null data counts as an empty
     * list, so every custom-point marker is removed.
     */
    private suspend fun handle4(data: CurrentZoneData?): Unit = with(fragment) {
        val helper = pedestrianZonesHelper
        val pointsToDelete: List<CustomPointData> =
            helper.customPoints.map { it.customPointData }.minus((data?.customPointsData.orEmpty()).toSet())
        val pointsToAdd =
            (data?.customPointsData.orEmpty()).minus(helper.customPoints.map { it.customPointData }.toSet())

        for (point in pointsToDelete) {
            val pointView = helper.customPoints.firstOrNull {
                it.customPointData == point
            }
            if (pointView != null) {
                pointView.marker.remove()
                helper.customPoints.remove(pointView)
            }
        }
        for (point in pointsToAdd) {
            // The match is taken from the incoming list itself, so it is present for every point
            // in pointsToAdd.
            val pointData = data?.customPointsData.orEmpty().find { it == point }
            if (pointData != null) {
                val zoomLevel = helper.zoom
                val originalIcon =
                    if (
                        pointData.isSelected
                    ) ContextCompat.getDrawable(helper.context, R.drawable.marker_active_custom_point)
                    else ContextCompat.getDrawable(helper.context, R.drawable.marker_inactive_custom_point)
                // When the drawable cannot be loaded, no marker is created for the point.
                originalIcon?.run {
                    // Scale steps: zoom 20 or more gives 1.0, above 17 gives 0.9, and 17 or less
                    // gives 0.8. At zoom 18, a 100×60 icon becomes 90×54.
                    val scaleFactor = if (zoomLevel >= 20f) {
                        1.0f
                    } else if (zoomLevel > 17f) {
                        0.9f
                    } else {
                        0.8f
                    }

                    val bitmap = toBitmap()
                    val newWidth = (bitmap.width * scaleFactor).toInt()
                    val newHeight = (bitmap.height * scaleFactor).toInt()

                    // Filtering is off, so the resampling is nearest-neighbour.
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        newWidth,
                        newHeight,
                        false,
                    )

                    val icon = BitmapDescriptorFactory.fromBitmap(scaledBitmap)

                    // The icon is centred on the position and, like the polygons, shown only from
                    // zoom 15 upward.
                    val marker = helper.mapActivity.addMarker(
                        MarkerOptions()
                            .position(pointData.position)
                            .icon(icon)
                            .anchor(0.5f, 0.5f)
                            .visible(zoomLevel >= 15f)
                    )
                    // A null marker is not tracked, so the next diff treats that point as still to
                    // be added.
                    if (marker != null) {
                        helper.customPoints.add(CustomPointView(marker, pointData))
                    }
                }
            }
        }
        // An airport note is kept only while the current zone's name equals the airport zone name. It
        // carries over the terminal from the previous note, or "" if there was none.
        airportNoteData = if (data?.name == AirportZoneNameProvider.INSTANCE()) {
            // The note's name is the customer's first and last name joined by one space.
            AthensAirportNoteData(
                with(mainViewModel.uiState.value.customer) {
                    "$firstName $lastName"
                },
                (airportNoteData?.terminal ?: "")
            )
        } else null

        // The overlay state is set only while the view exists: non-null zone data gives
        // PedestrianZoneState carrying it, and null gives CustomAddressState. The lambda after the
        // elvis runs only in the null case.
        if (binding != null) {
            data?.let {
                viewModel.setState(PedestrianZoneState(data))
            } ?: {
                viewModel.setState(CustomAddressState)
            }.invoke()
        }
    }

    /**
     * Zooms to at least 15 on the chosen point: a helper zoom of 12 becomes 15, while 18 stays 18.
     */
    private suspend fun handle5(selectedPoint: CustomPointData): Unit = with(fragment) {
        val helper = pedestrianZonesHelper
        helper.mapActivity.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                selectedPoint.position,
                helper.zoom
                    .takeUnless { it < 15f } ?: 15f,
            ),
            animate = true,
            duration = 500,
        )
        // The point's name becomes the airport note's terminal; with no note this does nothing.
        airportNoteData?.terminal = selectedPoint.name
    }

    /**
     * Only TenantLoaded is handled. An event without a position returns at once.
     */
    private suspend fun handle6(event: MapEvent): Unit = with(fragment) {
        when (event) {
            is TenantLoaded -> {
                val location = event.position ?: return@with
                // isReady alternates between events. When it is false and the address resolves,
                // the handler returns early. If that result also has a position, isReady becomes
                // true, gestures are locked and the camera moves to zoom 17. The next event takes
                // the else branch, unlocks gestures, clears isReady and goes on to search. A null
                // resolve result goes straight to the search.
                if (!isReady) {
                    AddressResolver.resolve(
                        requireContext(),
                        location
                    )?.let {
                        // Only CONFIRM_PICKUP and SET_PICKUP use the pickup position; every other
                        // spot type uses the drop-off position.
                        val ll: LatLng? = if (spotArgs.type != SpotType.CONFIRM_PICKUP &&
                            spotArgs.type != SpotType.SET_PICKUP
                        ) {
                            it.dropoffPosition
                        } else {
                            it.pickupPosition
                        }
                        if (ll != null) {
                            isReady = true
                            mapController.setMapGesturesAllowed(false)
                            mapController.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(ll, 17f),
                                animate = true,
                            )
                        }
                        return@with
                    }
                } else {
                    mapController.setMapGesturesAllowed(true)
                    isReady = false
                }
                // This throws if the view is gone.
                if (spotArgs.type == SpotType.CONFIRM_PICKUP && initialState !is ConfirmRideDetailsState) {
                    binding!!.etAddress.setText(getString(R.string.edit_pickup_calculating))
                    viewModel.isCalculating = false
                    viewModel.arePricesVisible = false
                }
                // The search runs with radius 200.0 under the same conditions that set isActive.
                // The pickup time must be ISO offset text, or parse throws DateTimeParseException;
                // a null time is passed as null.
                if (spotArgs.type != SpotType.SET_DROPOFF &&
                    spotArgs.type != SpotType.SET_STOP &&
                    initialState !is ConfirmRideDetailsState
                ) {
                    viewModel.isSearching = false
                    viewModel.telreMex(
                        location,
                        200.0,
                        bookingViewModel.booking.pickupDateTime
                            ?.let { date ->
                                LocalDateTime.parse(date, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                            },
                    )
                }
                // The marker animation is limited to frames 22 to 89 before it plays.
                animationStopped = false
                viewModel.animate.value = true
                binding?.lottieMarker?.apply {
                    setMinAndMaxFrame(22, 89)
                }
                binding?.lottieMarker?.apply {
                    playAnimation()
                }
                val localBinding = this@with.binding
                // After this point, a destroyed view throws IllegalArgumentException instead of
                // being skipped.
                requireNotNull(localBinding)
                localBinding.btnAddress.setTitle(R.string.edit_pickup_searching)
                // SET_PICKUP is checked against the event's tenant regions; every other spot type
                // uses the drop-off area check.
                val isInTenantZone =
                    if (spotArgs.type == SpotType.SET_PICKUP) {
                        TenantRegions.containsLocation(event.tenant, location)
                    } else {
                        TenantRegions.isInDropoffArea(requireContext(), location)
                    }
                if (!isInTenantZone) {
                    viewModel.setState(LocationUnavailableState)
                } else {
                    // Inside the zone, CONFIRM_PICKUP keeps its current state, and all other types
                    // return to the view model's previous state.
                    if (spotArgs.type != SpotType.CONFIRM_PICKUP) {
                        viewModel.setState(viewModel.previousState)
                    }
                    // A pending waypoint is applied once and then cleared. Without one, the
                    // location is sent to the maps view model.
                    waypoint?.let {
                        onWaypointChanged(it)
                        waypoint = null
                    } ?: mapsViewModel.updateLocation(location)
                }
            }
        }
    }
}

/*
 * Holds the state of a map overlay for picking a pickup, dropoff or stop spot, and exposes each
 * mutable flow to the UI as a read-only StateFlow or SharedFlow. Screens switch overlay states
 * through setState, which keeps the outgoing state as previousState only when acceptFrom listed
 * it. Four private visibility flags feed combinedVisibility, while other flags and flows track
 * loading, map interaction, overlay and pricing status. The companion functions take the view
 * model as an argument: isWithinZone checks a time against a zone's active window, and loadZone
 * publishes a zone's points with the nearest one preselected, then emits that point as a selection
 * event.
 */
package com.evnevik.customer.ui.main.booking.overlay.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnevik.customer.data.model.pedestrianzone.CurrentZoneData
import com.evnevik.customer.data.model.pedestrianzone.CustomPointData
import com.evnevik.customer.data.model.pedestrianzone.PedestrianZone
import com.google.android.gms.maps.model.LatLng
import telremex.TelreMexState
import telremex.CustomAddressState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import pedestrian.zones.PedestrianZonesRepository

class OverlayTelreMexViewModel (
    val pedestrianZonesRepository: PedestrianZonesRepository,
): ViewModel() {
    private var firstLoad = true
    /**
     * Starts as CustomAddressState and is written only by updateUiState, so pendingUiState and
     * this flow hold the same value once each launched update has run.
     */
    internal val mutableCustomPoints = MutableStateFlow<TelreMexState>(CustomAddressState)
    val customPoints = mutableCustomPoints.asStateFlow()

    internal val mutableUiState = MutableStateFlow<List<PedestrianZone>>(emptyList())
    val uiState = mutableUiState.asStateFlow()

    internal val mutableCurrentZone = MutableStateFlow<CurrentZoneData?>(null)
    val currentZone = mutableCurrentZone.asStateFlow()

    internal val mutableSelectionEvents = MutableSharedFlow<CustomPointData>()
    val selectionEvents = mutableSelectionEvents.asSharedFlow()

    private val mutablePickupVisible = MutableStateFlow(false)
    private val mutableDropoffVisible = MutableStateFlow(false)
    private val mutableStopVisible = MutableStateFlow(false)
    private val mutableConfirmVisible = MutableStateFlow(false)

    internal var pendingUiState: TelreMexState = CustomAddressState

    /**
     * True while the pickup point or its zone is being looked up.
     */
    val loadingState = MutableStateFlow(false)

    fun setLoading(isLoading: Boolean) {
        loadingState.value = isLoading
    }

    /**
     * Cold flow, evaluated for each collector, that emits true when any of the four flags is true.
     * For example, stop true and the rest false gives true, and it turns false only when all four
     * are false.
     */
    val combinedVisibility = combine(
        mutablePickupVisible,
        mutableDropoffVisible,
        mutableStopVisible,
        mutableConfirmVisible
    ) { pickupVisible, dropoffVisible, stopVisible, confirmVisible ->
        pickupVisible || dropoffVisible || stopVisible || confirmVisible
    }

    fun setPickupVisible(value: Boolean) {
        mutableDropoffVisible.value = value
    }

    fun setDropoffVisible(value: Boolean) {
        mutableConfirmVisible.value = value
    }

    /**
     * The assignment runs in viewModelScope, on Dispatchers.Main.immediate. Any update launched
     * after the ViewModel is cleared never runs.
     */
    fun updateUiState(telreMexUiState: TelreMexState) {
        viewModelScope.launch {
            pendingUiState = telreMexUiState
            mutableCustomPoints.value = telreMexUiState
        }
    }

    fun setStopVisible(value: Boolean) {
        mutableStopVisible.value = value
    }

    /** The state the overlay shows now. */
    val currentState get() = customPoints

    /** The last state shown before a blocking one (no cab, fully booked). */
    var previousState: TelreMexState = CustomAddressState

    /**
     * Defaults to CustomAddressState alone, so only that state is remembered until acceptFrom
     * replaces the list.
     */
    private var acceptedPreviousStates: List<TelreMexState> = listOf(CustomAddressState)

    /** States that may be returned to once a blocking state ends. */
    fun acceptFrom(vararg states: TelreMexState) {
        acceptedPreviousStates = states.toList()
    }

    /**
     * Reads the current value before the update is launched, so previousState gets the outgoing
     * state.
     */
    fun setState(state: TelreMexState) {
        val current = customPoints.value
        // With acceptFrom(A, B) and current A, setState(blocking) stores A. A later setState while
        // the blocking state is current leaves previousState at A.
        if (current in acceptedPreviousStates) previousState = current
        updateUiState(state)
    }

    /** True while the map under the pin takes gestures and shows the user's location. */
    val isMapInteractive = MutableStateFlow(false)

    fun setMapInteractive(value: Boolean) {
        isMapInteractive.value = value
    }

    /** True while the spot sheet is shown over the map. */
    val isOverlayVisible = MutableStateFlow(false)

    fun setOverlayVisible(value: Boolean) {
        isOverlayVisible.value = value
    }

    /** True when the pin picks a dropoff or a stop rather than a pickup. */
    var isDropoffMode = false
        private set

    fun setDropoffMode(value: Boolean) {
        isDropoffMode = value
    }

    /** Set when the point under the pin lies outside the service area. */
    var showLocationNotAvailableAlert = false

    /** Flags the confirm-spot handler sets while a spot is looked up and priced. */
    var isActive = false
    var isCalculating = false
    var arePricesVisible = false
    var isSearching = false

    /** True while the pin marker animates. */
    val animate = MutableStateFlow(false)

    /** Shows or hides the confirm button. */
    fun showButton(show: Boolean, animate: Boolean = false) {
        mutableConfirmVisible.value = show
    }

    companion object {
        fun isWithinZone(model: OverlayTelreMexViewModel, zone: PedestrianZone, dateTime: LocalDateTime?): Boolean {
            return if(dateTime != null) {
                // Both the date and time fields of the zone must join into this pattern, or parse
                // throws DateTimeParseException.
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val from = LocalDateTime.parse(
                    "${zone.dateFrom} ${zone.timeFrom}",
                    formatter
                )
                val to = LocalDateTime.parse(
                    "${zone.dateTo} ${zone.timeTo}",
                    formatter
                )

                // Both bounds are inclusive, so a dateTime exactly equal to from or to counts as
                // inside the window.
                !dateTime.isBefore(from) && !dateTime.isAfter(to)
            } else {
                // A missing time puts no limit on the zone.
                true
            }
        }

        /**
         * Precondition: the zone has at least one point. Otherwise first() throws
         * NoSuchElementException before any state is set.
         */
        suspend fun loadZone(model: OverlayTelreMexViewModel, latLng: LatLng, zone: PedestrianZone) {
            val pickUpDropList = zone.pickupDropOffPoints
            // The point closest to the given position becomes the preselected one
            val closestPickUpdDropDistanceList = pickUpDropList
                .map { point ->

                    Pair(
                        Location("current_position").apply {
                            latitude = latLng.latitude
                            longitude = latLng.longitude
                        }.distanceTo(
                            Location("custom_point").apply {
                                latitude = point.latitude
                                longitude = point.longitude
                            }
                        ),
                        point
                    )
                }.sortedBy {
                    // Sorts by the distanceTo result in meters, ascending, so first() picks the
                    // nearest point. If two points are equally near, the one listed first keeps
                    // its place and wins.
                    it.first
                }.first().second

            // A point is selected when its pointId equals the nearest point's pointId, so
            // duplicate ids mark several points as selected.
            val customPoints = zone.pickupDropOffPoints.map {
                CustomPointData(
                    it.pointId,
                    it.name,
                    LatLng(it.latitude, it.longitude),
                    it.pointId == closestPickUpdDropDistanceList.pointId
                )
            }

            // The zone is published before the event below, so collectors of selectionEvents can
            // already read the zone's point list.
            model.mutableCurrentZone.value = CurrentZoneData(
                zone.name,
                customPoints
            )

            // A default MutableSharedFlow has no replay or buffer. emit suspends until every
            // current subscriber takes the value and is dropped when there are none. first()
            // returns the earliest selected point.
            model.mutableSelectionEvents.emit(
                customPoints.first {
                    it.isSelected
                }
            )
        }
    }

}

/*
 * Holds the vehicle choice for a booking in one BookingState flow: the booking, the list of
 * available vehicles and the selected vehicle. applyWaitingTimes merges fresh waiting times into
 * the list, treating ASAP and scheduled bookings differently. It then carries the selection over
 * to the refreshed entries and picks a default vehicle when none is selected. selectVehicle
 * reorders the list around the choice and launches selectVehicleEffect only when the choice really
 * changes. The companion functions are pure helpers without state, and both paths use them.
 */
package com.evnevik.customer.ui.main.booking

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.vehicle.BookingState
import app.booking.vehicle.selectVehicleEffect
import app.booking.vehicle.VehicleState
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tenant.TenantRepository

class BookingViewModel(
    val tenantRepository: TenantRepository
) : ViewModel() {

    val uiState = MutableStateFlow(BookingState())

    val events: MutableSharedFlow<Any> = MutableSharedFlow()

    /**
     * For updatedSelection, a selection at index 2 of availableVehicles becomes updated[2]. A null
     * selection, or one absent from the list, gives index -1, so the selection itself comes back
     * unchanged.
     */
    companion object {

        // The updated copy of the selection: the entry of [updated] at the place the selection held
        // in the state's list, or the selection itself when it held none.
        fun updatedSelection(state: BookingState, updated: List<VehicleState>?): VehicleState? =
            updated?.getOrNull(state.selectedVehicle?.let { state.availableVehicles?.indexOf(it) } ?: -1)
                ?: state.selectedVehicle

        // A given default always wins; otherwise only the vehicle with the smallest waitingTime is
        // tried, and nothing is chosen if it fails the checks.
        fun pickDefaultVehicle(
            availableVehicles: List<VehicleState>?,
            default: VehicleState?
        ): VehicleState? {
            var result = default

            if (result == null) {
                val defaultCandidate = availableVehicles?.let {
                    // sortedBy places null waiting times before any number, and -1 before positive
                    // values, so such a vehicle is the candidate tried.
                    it.sortedBy { v -> v.waitingTime }
                        .firstOrNull()
                }

                if (defaultCandidate?.hasValidWaitingTime() == true &&
                    !defaultCandidate.isIncomplete()
                ) {
                    result = defaultCandidate
                }
            }

            return result
        }

        fun reorderVehicles(
            list: List<VehicleState>?,
            selected: VehicleState?
        ): SnapshotStateList<VehicleState>? {
            return list?.let { sourceList ->
                val reordered =
                    sourceList.sortedBy { v -> v.isIncomplete() }
                        .toMutableStateList()

                if (selected != null) {
                    // A selection beyond the first three is re-sorted and moved to the front
                    if (reordered.indexOf(selected) > 2) {
                        // Complete vehicles come first, each group ordered by waiting time, and
                        // the selection is then moved to index 0. Example: a selection found at
                        // index 4 ends up first; one at index 0 to 2, or not in the list (-1),
                        // leaves the first ordering.
                        val n = reordered
                            .sortedWith(compareBy<VehicleState> { v -> v.waitingTime })
                            .sortedBy { v -> v.isIncomplete() }
                            .toMutableStateList()

                        n.remove(selected)
                        n.add(0, selected)
                        return@let n
                    }
                }

                reordered
            }
        }
    }

    /**
     * The booking shared with the main view model, kept in the UI state.
     */
    val booking: Booking
        get() = uiState.value.booking!!

    fun setBooking(booking: Booking) {
        uiState.update { it.copy(booking = booking) }
    }

    /**
     * Forgets the booking, the vehicles and the selection.
     */
    fun reset() {
        uiState.value = BookingState()
    }

    fun resetSelectVehicle() {
        uiState.update { it.copy(selectedVehicle = null) }
    }

    /**
     * Back to an ASAP booking: the scheduled pickup time is dropped.
     */
    fun resetPeriod() {
        // The Booking is changed in place, so uiState emits no new value and every holder of that
        // object sees the change.
        uiState.value.booking?.let {
            it.pickupDateTime = null
            it.isASAP = true
        }
    }

    /**
     * The scheduled pickup could not be booked; the booking goes back to ASAP.
     */
    fun cancelPrebooking() {
        resetPeriod()
    }

    fun selectVehicle(vehicle: VehicleState?) {
        // Read before the update so the new choice can be compared with the old one.
        val oldVehicle = uiState.value.selectedVehicle
        uiState.update { state ->
            state.copy(
                selectedVehicle = vehicle,
                availableVehicles = reorderVehicles(state.availableVehicles, vehicle)
            )
        }
        // Choosing null, or a vehicle equal to the current one, reorders the list but launches no
        // effect.
        if (vehicle != null && oldVehicle != vehicle) {
            viewModelScope.launch { selectVehicleEffect(vehicle) }
        }
    }

    fun applyWaitingTimes(waitingTimes: WaitingTimes?, isASAP: Boolean) {
        val currentState = uiState.value
        // A copy of the list, so the state's own list is never changed during the merge.
        val currentVehicles = currentState.availableVehicles?.toMutableList()

        if (waitingTimes != null) {
            waitingTimes.waitingTime.forEach { (type, min) ->
                val tempMin = min.toInt()
                // Entries are matched by vehicle type code; codes with no matching vehicle are
                // ignored.
                val item = currentVehicles?.find { type == it.vehicleType?.code }
                if (currentVehicles != null && item != null) {
                    // The per-vehicle branch follows booking.isASAP, while the null fill below
                    // follows the isASAP parameter.
                    if (currentState.booking?.isASAP == true) {
                        currentVehicles[currentVehicles.indexOf(item)] =
                            item.copy(waitingTime = tempMin)
                    } else {
                        val now = LocalDateTime.now()
                        // Scheduled bookings need a pickup time in ISO offset date-time form; a
                        // null or differently shaped value makes parse throw.
                        val pickup = LocalDateTime.parse(
                            currentState.booking?.pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME
                        )
                        val limit =
                            ChronoUnit.MINUTES.between(now, pickup)
                        val fullyBookedTime = FirebaseRemoteConfig.getInstance().getLong(
                            "waiting_time_fully_booked"
                        ).toInt()
                        // With limit 45 and a remote value of, say, 60: -1 becomes 60 with a
                        // warning, and 50 stays 50 with a warning. A time of 30 leaves the
                        // vehicle's earlier waiting time unchanged.
                        if (tempMin == -1 && fullyBookedTime >= limit) {
                            currentVehicles[currentVehicles.indexOf(item)] =
                                item.copy(waitingTime = fullyBookedTime, isWaitingTimeWarning = true)
                        } else if (tempMin > limit) {
                            currentVehicles[currentVehicles.indexOf(item)] =
                                item.copy(waitingTime = tempMin, isWaitingTimeWarning = true)
                        }
                    }
                }
            }

            if (!isASAP) {
                // For scheduled bookings, vehicles still without a waiting time get 0.
                currentVehicles?.forEachIndexed { index, vehicle ->
                    if (vehicle.waitingTime == null) {
                        currentVehicles[index] =
                            vehicle.copy(waitingTime = 0)
                    }
                }
            }
        } else {
            // Without waiting times, every vehicle gets -1.
            currentVehicles?.forEachIndexed { index, vehicle ->
                currentVehicles[index] =
                    vehicle.copy(waitingTime = -1)
            }
        }

        // The selection becomes its refreshed entry from the new list, so reorderVehicles can find
        // it there by indexOf.
        val selection = updatedSelection(currentState, currentVehicles)
        uiState.update { state ->
            state.copy(
                availableVehicles = currentVehicles?.toMutableStateList(),
                selectedVehicle = selection
            )
        }

        val newVehicleList = currentVehicles?.toMutableStateList()
        // A surviving selection is kept; otherwise the vehicle with the shortest waiting time is
        // tried. selectVehicle then reorders the list just stored and launches the effect only if
        // the choice changed.
        val defaultVehicle = pickDefaultVehicle(newVehicleList, selection)
        selectVehicle(defaultVehicle)
    }

}

/*
 * Loads waiting times for a coordinate and publishes them through navigation, keeping only entries
 * whose key matches a known vehicle type code. On failure it builds them from each type's default,
 * and only when there are no vehicle types does the error go to vehicleTypes.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.result.getWaitingTimes.GetWaitingTimesError
import com.evnevik.customer.data.model.result.getWaitingTimes.GetWaitingTimesSuccess
import com.evnevik.customer.ui.main.MainViewModel
import result.ErrorResult
import result.SuccessResult

internal suspend fun loadWaitingTimes(
    viewModel: MainViewModel,
    lat: Double,
    lng: Double
) {
    // Uses the types already in the UI state and fetches them only when none are held.
    val vehicleTypes = viewModel.uiState.value.vehicleTypes
        ?: viewModel.vehicleTypeRepository.getVehicleTypes()
    val directions = viewModel.waitingTimesRepository.getWaitingTimes(lat, lng)
    when (directions) {
        is SuccessResult -> {
            val success = directions.data as GetWaitingTimesSuccess.Success
            val waitingTime = success.waitingTimes

            // Keep only the waiting times of known vehicle types
            val updated = LinkedHashMap<String, Int>()
            for ((key, value) in waitingTime.waitingTime) {
                // For example, {A: 5, X: 3} with known types A and B gives {A: 5}; LinkedHashMap
                // keeps the server's order.
                if (vehicleTypes.any { it.code == key }) {
                    updated[key] = value
                }
            }
            // The filtered map replaces the one on the returned object itself.
            waitingTime.waitingTime = updated

            viewModel.navigation.setValue(waitingTime)
        }

        is ErrorResult -> {
            // Fall back to the default waiting time of each vehicle type
            val fallback = LinkedHashMap<String, Int>()
            // For example, types A with default 4 and B with default 7 give {A: 4, B: 7}.
            for (type in vehicleTypes) {
                fallback[type.code] = type.defaultWaitingTime
            }
            if (fallback.isNotEmpty()) {
                viewModel.navigation.setValue(
                    WaitingTimes(fallback)
                )
            } else {
                val error = directions.error as GetWaitingTimesError.Error
                viewModel.vehicleTypes.setValue(error)
            }
        }
    }
}

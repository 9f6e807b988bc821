package com.evnevik.customer.ui.view.selsafen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import result.SuccessResult
import selsafen.SelsaFenRepository
import selsafen.SelsaFenUiState

/**
 * Cabs on the map: polls the fleet positions around the pickup and publishes the cabs to show.
 */
class SelsaFenViewModel(private val repository: SelsaFenRepository) : ViewModel() {

    private val _uiState = MutableStateFlow(SelsaFenUiState(emptyList()))
    val uiState: StateFlow<SelsaFenUiState> = _uiState.asStateFlow()

    private var pollJob: Job? = null

    /**
     * Starts polling every [refreshSeconds]; a new call replaces the polling of the previous one.
     * A failed poll keeps the cabs already shown.
     */
    fun fetchLocations(
        refreshSeconds: Long,
        states: List<String>,
        vehicleType: String?,
        latitude: Double,
        longitude: Double,
        maxShown: Int,
        maxAgeSeconds: Long,
    ) {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (isActive) {
                val result = repository.fetchVehicles(states, vehicleType, latitude, longitude, maxShown, maxAgeSeconds)
                if (result is SuccessResult) {
                    @Suppress("UNCHECKED_CAST")
                    _uiState.value = SelsaFenUiState(result.data as List<VehicleInfo>)
                }
                delay(refreshSeconds * 1000)
            }
        }
    }

    /** Clears the cabs shown on the map. */
    fun resetCabsUILocations() {
        _uiState.value = SelsaFenUiState(emptyList())
    }

    /** Stops polling. */
    fun onReset() {
        pollJob?.cancel()
        pollJob = null
    }
}

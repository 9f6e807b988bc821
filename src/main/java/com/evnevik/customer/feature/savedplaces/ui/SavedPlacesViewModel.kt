package com.evnevik.customer.feature.savedplaces.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import app.savedplaces.internal.SavedPlacesEvent
import app.savedplaces.internal.SavedPlacesSyncer
import app.savedplaces.internal.collectViewModelState
import app.savedplaces.internal.savePlaceCoroutine
import com.evnevik.customer.data.model.table.SavedPlace
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import talvania.MapsRepository
import savedplaces.SavedPlacesRepository
import tenant.TenantRepository

class SavedPlacesViewModel(
    val tenantRepository: TenantRepository,
    val savedPlacesRepository: SavedPlacesRepository,
    val mapsRepository: MapsRepository,
) : ViewModel() {
    /**
     * Null until a place is selected; the predictions view ignores null.
     */
    private val mutableState: MutableStateFlow<SavedPlace?> = MutableStateFlow(null)
    val state: StateFlow<SavedPlace?> = mutableState.asStateFlow()

    /**
     * Outcome of each add: added or duplicate name. Not replayed, so only collectors present at
     * the time see it.
     */
    val eventFlow = MutableSharedFlow<SavedPlacesEvent>()
    val savedPlacesEvents: SharedFlow<SavedPlacesEvent> = eventFlow.asSharedFlow()

    fun selectPlace(savedPlace: SavedPlace) {
        // StateFlow skips a value equal to the current one, so reselecting the same place does not
        // notify collectors.
        viewModelScope.launch {
            mutableState.value = savedPlace
        }
    }

    /**
     * The stored places together with the predefined ones of the tenant, read once per observer.
     */
    fun getSavedPlaces(): LiveData<List<SavedPlace>> = liveData {
        collectViewModelState(this, this@SavedPlacesViewModel)
    }

    /**
     * Stores the place unless a custom place of the same name exists; the outcome goes to
     * [savedPlacesEvents].
     */
    fun addSavedPlace(place: SavedPlace) {
        viewModelScope.launch { SavedPlacesSyncer(this@SavedPlacesViewModel, place).sync() }
    }

    fun deletePlace(place: SavedPlace) {
        viewModelScope.launch { savePlaceCoroutine(this@SavedPlacesViewModel, place) }
    }
}

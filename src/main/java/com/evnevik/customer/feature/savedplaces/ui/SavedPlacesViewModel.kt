package com.evnevik.customer.feature.savedplaces.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evnevik.customer.data.model.table.SavedPlace
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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

    fun selectPlace(savedPlace: SavedPlace) {
        // StateFlow skips a value equal to the current one, so reselecting the same place does not
        // notify collectors.
        viewModelScope.launch {
            mutableState.value = savedPlace
        }
    }
}

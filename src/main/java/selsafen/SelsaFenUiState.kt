/*
 * Carries the list of cab vehicles emitted as the feature's UI state.
 */
package selsafen

import com.evnevik.customer.data.model.vehicle.VehicleInfo

data class SelsaFenUiState(val cabs: List<VehicleInfo>)

/*
 * Fetches vehicle types, emits a LoggingListener event, and only then stores the new list in the
 * UI state.
 */
package app.main.coroutines

import com.evnevik.customer.ui.main.MainViewModel
import kotlinx.coroutines.flow.update

internal suspend fun loadVehicleTypes(viewModel: MainViewModel) {
    val vehicleTypes = viewModel.vehicleTypeRepository.getVehicleTypes()
    viewModel.eventFlow.emit(LoggingListener.INSTANCE)
    viewModel.uiState.update { it.copy(vehicleTypes = vehicleTypes) }
}

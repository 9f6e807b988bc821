package telremex

import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel

internal suspend fun OverlayTelreMexViewModel.publishZoneState(state: TelreMexState) {
    when (state) {
        is CustomAddressState -> pendingUiState = state
        is PedestrianZoneState -> pendingUiState = state
        else -> Unit
    }
    // Once ride details are shown, zone updates only change the pending state.
    if (mutableCustomPoints.value !is ConfirmRideDetailsState) mutableCustomPoints.value = state
}

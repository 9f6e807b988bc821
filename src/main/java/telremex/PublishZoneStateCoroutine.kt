package telremex

import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel

internal suspend fun OverlayTelreMexViewModel.publishZoneState(state: TelreMexState) {
    when (state) {
        is CustomAddressState -> spotState = state
        is PedestrianZoneState -> spotState = state
        else -> Unit
    }
    // Once ride details are shown, zone updates only change spotState.
    if (confirmState.value !is ConfirmRideDetailsState) confirmState.value = state
}

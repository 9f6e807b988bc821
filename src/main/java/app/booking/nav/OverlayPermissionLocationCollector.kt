/*
 * Suspends while collecting the main view model's UI state flow, handing every emitted state to
 * StateHandler with index 13.
 */
package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment
import app.handlers.StateHandler

internal suspend fun OverlayPermissionLocationFragment.collectOverlayPermissionLocation() {
    mainViewModel
        .uiStateFlow.collect(StateHandler(this, 13))
}

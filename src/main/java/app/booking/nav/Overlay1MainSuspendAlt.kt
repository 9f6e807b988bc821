/*
 * Exposes the fragment's loadOverlay1MainAlt call as an internal suspend extension.
 */
package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

internal suspend fun Overlay1MainFragment.overlay1MainSuspendAlt() {
    loadOverlay1MainAlt()
}

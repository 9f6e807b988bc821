/*
 * Runs one of three layout-pass reactions chosen by kind, with owner and argument cast to that
 * reaction's types: repositioning a map overlay, matching the map's bottom padding to a panel, or
 * removing a draw listener.
 */
package app.marker

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment
import com.google.android.gms.maps.GoogleMap

class GlobalLayoutHandler(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val view = owner as CustomMapView
                val v = argument as View
                // Once the overlay has left the map view, its listener is dropped from the window's
                // observer.
                if (v.parent !== view) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                // Runs on every layout pass while the overlay is still a direct child, so the
                // overlay follows layout changes.
                view.positionOverlay(v as MapMarker)
            }
            1 -> {
                val googleMap = owner as GoogleMap
                val fragment = argument as SavedPlacesMapFragment
                // Bottom map padding follows the height of the panel's container
                val height = (fragment.binding?.bottomSheetSavedPlace as ConstraintLayout?)?.height ?: 0
                googleMap.setPadding(0, 0, 0, height)
            }
            else -> {
                val drawListener = owner as ViewTreeObserver.OnDrawListener
                val view = argument as View
                // Only the draw listener is removed here; this layout listener stays registered.
                view.viewTreeObserver.removeOnDrawListener(drawListener)
            }
        }
    }
}

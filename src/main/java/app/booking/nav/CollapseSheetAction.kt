/*
 * Collapses the cab overlay's bottom sheet. It hides the buttons, asks the map activity to
 * refresh, and attaches a sheet transition whose callback runs Overlay2CabAction with mode 0, then
 * sets the peek height and the state.
 */
package app.booking.nav

import app.database.NavHelper
import app.database.hide
import com.evnevik.customer.ui.main.booking.overlay.Overlay2CabFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import view.animation.BottomSheetRequest
import view.animation.BottomSheetTarget
import view.animation.attach

class CollapseSheetAction(private val fragment: Overlay2CabFragment) : () -> Unit {
    override fun invoke() {
        val f = fragment
        // The non-null assertion throws if the view binding is already gone, before anything is
        // hidden.
        val b = f.binding!!
        b.buttonsLayout.hide()
        f.mapActivity().onRefreshRequested()
        try {
            val bottomSheetRequest = BottomSheetRequest().apply {
                callback = NavHelper.createCallback(Overlay2CabAction(f, 0))
            }
            attach(BottomSheetTarget(f.binding!!.scrollView), bottomSheetRequest)
        } catch (e: Exception) {
            // A failed transition does not stop the sheet from collapsing.
        }
        // A peek height of 0 means the collapsed state leaves none of the sheet visible.
        f.bottomSheetBehavior.setPeekHeight(0, false)
        f.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

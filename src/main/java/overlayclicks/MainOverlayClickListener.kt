package overlayclicks

import android.view.View
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Click listener of the main booking overlay; kind 6 is the scrim over the map, which collapses
 * the open sheet.
 */
class MainOverlayClickListener(val fragment: Overlay1MainFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

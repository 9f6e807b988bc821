package overlayclicks

import android.view.View
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Click listener of the cab choice overlay; kind 3 is the scrim over the map, which collapses the
 * open sheet.
 */
class CabOverlayClickListener(val fragment: Overlay2CabFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

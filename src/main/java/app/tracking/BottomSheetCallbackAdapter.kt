/*
 * Reacts to a bottom sheet's state changes and drag progress on behalf of one of several screens,
 * chosen by mode, with the untyped target cast to that screen's type. Both callbacks switch on the
 * same mode, so mode and target must agree or the first event throws ClassCastException. The
 * tracking screens re-run their layout hook on every event. The overlay screens enable or disable
 * a scrim's clicks and fade it with the slide offset. The dialog modes close their host once the
 * sheet is hidden.
 */
package app.tracking

import android.view.View
import com.evnevik.customer.tracking.TrackingPickupFragment
import com.evnevik.customer.tracking.TrackingRideOngoingFragment
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import overlayclicks.CabOverlayClickListener
import overlayclicks.MainOverlayClickListener

/**
 * Bottom sheet callback shared by several screens.
 *
 * mode 0: TrackingPickupFragment
 * mode 1: TrackingRideOngoingFragment
 * mode 2: Overlay1MainFragment
 * mode 3: Overlay2CabFragment
 * mode 4: BottomSheetDialog, cancelled once hidden
 * other modes: BottomSheetDialogFragment, dismissed once hidden
 */
class BottomSheetCallbackAdapter(
    val target: Any?,
    val mode: Int
) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * BottomSheetBehavior calls this on each state change. newState holds its state constants,
     * where 4 is collapsed and 5 is hidden.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (mode) {
            0 -> (target as TrackingPickupFragment).onBottomSheetLaidOut(bottomSheet)
            1 -> (target as TrackingRideOngoingFragment).onBottomSheetLaidOut(bottomSheet)
            2 -> {
                // In any state but collapsed, the scrim gets a fresh click listener so a tap
                // reaches the fragment. Once the sheet is collapsed, the scrim is made
                // non-clickable so it stops taking taps.
                if (newState != 4) {
                    val fragment = target as Overlay1MainFragment
                    val overlayImage = fragment.binding?.scrim
                    overlayImage?.setOnClickListener(MainOverlayClickListener(fragment, 6))
                } else {
                    (target as Overlay1MainFragment).binding?.scrim?.setClickable(false)
                }
            }

            3 -> {
                if (newState != 4) {
                    val fragment = target as Overlay2CabFragment
                    val closeButton = fragment.binding?.scrim
                    closeButton?.setOnClickListener(CabOverlayClickListener(fragment, 3))
                } else {
                    (target as Overlay2CabFragment).binding?.scrim?.setClickable(false)
                }
            }

            // The dialog modes act only on the hidden state, so dragging or collapsing leaves the
            // dialog open. Mode 4 cancels, which also fires the dialog's cancel listener. Other
            // modes dismiss the fragment.
            4 -> if (newState == 5) {
                (target as BottomSheetDialog).cancel()
            }

            else -> if (newState == 5) {
                (target as BottomSheetDialogFragment).dismiss()
            }
        }
    }

    /**
     * slideOffset runs from -1 when hidden, through 0 when collapsed, to 1 when expanded.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        when (mode) {
            0 -> (target as TrackingPickupFragment).onBottomSheetLaidOut(bottomSheet)
            1 -> (target as TrackingRideOngoingFragment).onBottomSheetLaidOut(bottomSheet)
            // The scrim alpha follows the offset directly: opaque when expanded, transparent when
            // collapsed.
            2 -> (target as Overlay1MainFragment).binding?.scrim?.alpha = slideOffset
            3 -> {
                val fragment = target as Overlay2CabFragment
                fragment.binding?.scrim?.alpha = slideOffset
                // The bottom panel moves only from collapsed upward. It shifts down by its height
                // times the offset, so a 200 px panel at offset 0.5 sits 100 px lower.
                if (slideOffset >= 0.0) {
                    val binding = fragment.binding
                    val cardView = binding?.bottomPanel
                    if (cardView != null) {
                        cardView.translationY = binding!!.bottomPanel.height * slideOffset / 1
                    }
                }
            }

            else -> Unit
        }
    }
}

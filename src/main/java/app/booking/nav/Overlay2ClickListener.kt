/*
 * Handles clicks on the booking overlay using a fixed kind code: 0 opens payment, 1 asks for
 * flight details, 2 confirms the booking, and any other value collapses the bottom sheet.
 */
package app.booking.nav

import android.view.View
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class Overlay2ClickListener(private val fragment: Overlay2CabFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.startActivity(PaymentActivity.newIntent(fragment.requireContext(), false, false))
            }
            1 -> {
                fragment.launchFlightInput()
            }
            2 -> {
                // A scheduled airport pickup with no flight number shows the flight input instead
                // of confirming. An ASAP booking or one with a flight number confirms directly.
                if (fragment.isAirportPickup() && !fragment.mainViewModel.booking.isASAP && fragment.mainViewModel.booking.flightNo.isEmpty()) fragment.launchFlightInput() else fragment.onConfirmClick()
            }
            else -> {
                fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }
}

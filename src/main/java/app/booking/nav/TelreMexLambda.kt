/*
 * A no-argument function for OverlayTelreMexFragment, with kind choosing the work. Kind 0 parses
 * the fragment's arguments into tracking pickup args and returns them. Any other kind clears the
 * bottom sheet content, passes the peek container's height to the sheet behavior, and returns
 * Unit.
 */
package app.booking.nav

import args.TrackingPickupArgsParser
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import functions.LambdaBase
import view.animation.setContent

class TelreMexLambda(
    val fragment: OverlayTelreMexFragment,
    val kind: Int
) : LambdaBase(0), Function0<Any> {
    @Override
    override fun invoke(): Any {
        return when (kind) {
            0 -> TrackingPickupArgsParser.parse(fragment.requireArguments())
            else -> {
                // The view binding is force-unwrapped twice here, so this branch needs the
                // fragment's view to exist.
                setContent(fragment.binding!!.bottomSheet, null)
                fragment.bottomSheetBehavior.C(fragment.binding!!.peekContainer.height, false)
                Unit
            }
        }
    }
}

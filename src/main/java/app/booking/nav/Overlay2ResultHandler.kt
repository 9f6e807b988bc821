/*
 * Applies a result delivered back to the booking overlay, chosen by a fixed kind code. Kind 0
 * receives the card list and selects the card whose id equals resultKey, falling back to cash.
 * Kinds 1 and 2 replace the booking's waypoints, then refresh the pickup, cabs and route. The
 * handler always returns Unit so it fits a one-argument callback.
 */
package app.booking.nav

import android.widget.TextView
import app.database.findNavControllerOrNull
import app.keyboard.CardValidator
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.table.CreditCard
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.ecabsmobileapplication.R
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.internal.Lambda

class Overlay2ResultHandler(private val fragment: Overlay2CabFragment, private val resultKey: String, private val kind: Int) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val cards = p1 as List<CreditCard>
                // Here resultKey is the card id to match, not a saved-state key. If ids repeat,
                // firstOrNull keeps the first match.
                val card = cards.firstOrNull { it.id == resultKey }
                if (card != null) {
                    // The card is stored on the booking first because the label and icon below
                    // read the card type and details back from the booking.
                    fragment.mainViewModel.booking.setCreditCardPayment(card)
                    (fragment.binding!!.btnPaymentMethod as TextView).text = CardValidator.formatCardLabel(
                        fragment.mainViewModel.booking.paymentCardType, fragment.requireContext(),
                        card.name, fragment.mainViewModel.booking.paymentDetails
                    )
                    (fragment.binding!!.btnPaymentMethod as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        CardValidator.cardIconResource(fragment.mainViewModel.booking.paymentCardType), 0, R.drawable.ic_chevron_right_mono500_24dp, 0
                    )
                } else {
                    // When no card has that id, including when the list is empty, cash payment is
                    // selected instead.
                    fragment.selectCashPayment()
                }
            }
            1 -> {
                // Kind 1 receives a pair and uses only its second element as the waypoint list.
                val it = p1 as Pair<*, *>
                // toMutableList makes a new list, so the booking does not share the delivered
                // list.
                fragment.mainViewModel.booking.waypoints = (it.second as List<WayPoint>).toMutableList()
                fragment.updatePickupLocation()
                fragment.reloadPickupWaypoint()
                fragment.mapActivity().refreshCabs()
                fragment.drawRoute()
                // The key is removed from the current entry's saved state so the same result is
                // not applied again. If no nav controller is found, the key stays.
                fragment.findNavControllerOrNull()?.currentBackStackEntry?.savedStateHandle?.remove<Pair<*, *>>(resultKey)
            }
            else -> {
                // Kind 2 and any other value receive the waypoint list directly rather than in a
                // pair.
                val it = p1 as List<WayPoint>
                fragment.mainViewModel.booking.waypoints = it.toMutableList()
                fragment.updatePickupLocation()
                fragment.reloadPickupWaypoint()
                fragment.mapActivity().refreshCabs()
                fragment.drawRoute()
                fragment.findNavControllerOrNull()?.currentBackStackEntry?.savedStateHandle?.remove<List<WayPoint>>(resultKey)
            }
        }
        return Unit
    }
}

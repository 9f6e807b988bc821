/*
 * Runs the LoyaltyItemClickListener block each time the fragment's view lifecycle reaches CREATED
 * and cancels it when the lifecycle drops below that state. The call suspends until the lifecycle
 * is destroyed.
 */
package app.stops

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment

class ViewLifecycleCollector(val fragment: SelectLocationFragment) {

    suspend fun collectViewLifecycle() {
        val f = fragment
        f.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.CREATED,
            LoyaltyItemClickListener(f) as suspend CoroutineScope.() -> Unit,
        )
    }
}

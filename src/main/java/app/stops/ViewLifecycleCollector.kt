/*
 * Suspends in t1_2.Y0, given the fragment's view lifecycle owner, Lifecycle.State.CREATED and a
 * LoyaltyItemClickListener over the fragment.
 */
package app.stops

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.t1_2
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment

class ViewLifecycleCollector(val fragment: SelectLocationFragment) {

    suspend fun collectViewLifecycle() {
        val f = fragment
        t1_2.Y0(f.viewLifecycleOwner, Lifecycle.State.CREATED, LoyaltyItemClickListener(f))
    }
}

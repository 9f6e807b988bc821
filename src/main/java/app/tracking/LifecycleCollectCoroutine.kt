/*
 * Starts the maps event collection each time the fragment's view lifecycle reaches STARTED;
 * repeatOnLifecycle cancels it below STARTED and suspends until destroyed.
 */
package app.tracking

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.tracking.BookingConfirmedFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [MapsCollectorCoroutine] while the fragment's view is at least started.
 */
class LifecycleCollectCoroutine(
    private val fragment: BookingConfirmedFragment
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        val mapsCollector = MapsCollectorCoroutine(fragment)
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            mapsCollector
        )
    }
}

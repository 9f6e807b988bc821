package app.booking.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment

/**
 * Runs [Overlay2CabCoroutine] each time the fragment's view lifecycle reaches
 * [Lifecycle.State.RESUMED].
 */
class Overlay2CabResumeCoroutine(
    val fragment: Overlay2CabFragment,
) {
    suspend fun invokeSuspend() {
        // The block is cancelled when the view leaves RESUMED and starts again when it returns, so
        // Overlay2CabCoroutine runs again after every resume.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The state, event and maps collectors of Overlay2CabCoroutine, sharing this scope.
            launch { Overlay2CabStateCollector(fragment, null)(this) }
            launch { Overlay2CabEventCollector(fragment, null)(this) }
            launch { Overlay2CabMapsCollector(fragment, null)(this) }
        }
    }
}

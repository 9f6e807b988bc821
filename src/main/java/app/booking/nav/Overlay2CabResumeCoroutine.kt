/*
 * Runs the cab overlay's resumed-state work: invokeSuspend suspends until the view lifecycle is
 * destroyed, and a fresh coroutine is cancelled each time the view falls below RESUMED.
 */
package app.booking.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment

/**
 * Runs [Overlay2CabCoroutine] each time the fragment's view lifecycle reaches
 * [Lifecycle.State.RESUMED].
 */
class Overlay2CabResumeCoroutine(
    val fragment: Overlay2CabFragment,
) {
    suspend fun invokeSuspend() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            Overlay2CabCoroutine(fragment).invoke(this)
        }
    }
}

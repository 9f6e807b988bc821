package app.booking.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment

class PermissionLocationCoroutine(
    val fragment: OverlayPermissionLocationFragment
) {
    /**
     * The collector receives the view lifecycle owner, not the fragment, and the STARTED state.
     */
    suspend operator fun invoke() {
        fragment.getViewLifecycleOwner().repeatOnLifecycle(
            Lifecycle.State.STARTED,
            OverlayPermissionLocationCollector(fragment, null) as suspend CoroutineScope.() -> Unit,
        )
    }
}

package app.booking.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.t1_2
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment

class PermissionLocationCoroutine(
    val fragment: OverlayPermissionLocationFragment
) {
    /**
     * The collector receives the view lifecycle owner, not the fragment, and the STARTED state.
     */
    suspend operator fun invoke() {
        t1_2.Y0(
            fragment.getViewLifecycleOwner(),
            Lifecycle.State.STARTED,
            OverlayPermissionLocationCollector(fragment, null)
        )
    }
}

package app.booking.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.t1_2
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

class MainScreenNavigationCoroutine(
    val fragment: Overlay1MainFragment
) {
    suspend operator fun invoke() {
        fragment.getViewLifecycleOwner().repeatOnLifecycle(
            Lifecycle.State.STARTED,
        ) {
            // The screen is logged each time it is started.
            t1_2.D0(fragment.requireContext(), "navigation_main_screen", null)
            t1_2.d1(fragment.requireActivity(), "MainScreen")
            // Each collector runs on its own, so one waiting does not block the others.
            launch { fragment.MapStateCollector() }
            launch { Overlay1LocationCollector(fragment).collectLocation() }
            launch { fragment.overlay1MainSuspend() }
            launch { fragment.overlay1MainSuspendAlt() }
        }
    }
}

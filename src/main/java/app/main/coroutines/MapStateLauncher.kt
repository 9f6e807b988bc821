package app.main.coroutines

import com.evnevik.customer.feature.main.MainActivity
import measurement.ClassUtils

internal class MapStateLauncher(
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        // Runs for as long as the calling coroutine is active, passing each event to one handler
        // instance.
        ClassUtils.collectFlow(
            activity.mainViewModel()
                .eventFlow,
            MapStateHandler(activity)::invoke
        )
    }
}

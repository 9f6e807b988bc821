/*
 * Coroutine body collecting the view model's eventFlow, casting each event to MapEvent and passing
 * it to a single MapStateHandler.
 */
package app.main.coroutines

import app.maps.state.MapEvent
import com.evnevik.customer.feature.main.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class MapStateLauncher(
    private val activity: MainActivity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val handler = MapStateHandler(activity)
        activity.mainViewModel()
            .eventFlow
            .collect { handler(it as MapEvent) }
    }
}

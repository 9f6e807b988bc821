/*
 * Coroutine body that passes every uiStateFlow value from the main view model to a StateHandler
 * created for the activity.
 */
package app.main.coroutines

import app.handlers.StateHandler
import com.evnevik.customer.feature.main.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class NavigationStateCollector(
    private val activity: MainActivity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.mainViewModel().uiStateFlow
            .collect(StateHandler(activity, 8))
    }
}

/*
 * Collects the splash view model's UI state into a StateHandler while the activity is at least
 * started. Collection is cancelled when the activity stops and restarts when it starts again.
 */
package splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.handlers.StateHandler
import com.evnevik.customer.ui.splash.SplashActivity

suspend fun splashStartedCoroutine(
    splashActivity: SplashActivity,
) {
    splashActivity.repeatOnLifecycle(
        Lifecycle.State.STARTED,
    ) {
        splashActivity.viewModel.uiState.collect(StateHandler(splashActivity, 14))
    }
}

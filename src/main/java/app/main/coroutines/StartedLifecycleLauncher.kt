/*
 * Runs the activity's startup block each time the activity reaches STARTED, cancels it when the
 * activity drops below STARTED, and suspends until the lifecycle is destroyed.
 */
package app.main.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import com.evnevik.customer.feature.main.MainActivity

suspend fun MainActivity.launchWhenStarted() {
    this.repeatOnLifecycle(
        Lifecycle.State.STARTED,
        MainActivityStartupJob(this, null) as suspend CoroutineScope.() -> Unit,
    )
}

/*
 * Runs cab state collection while the activity is at least STARTED, restarting it on each return.
 */
package selsafen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class StartedLifecycleCollector(private val controller: SelsaFenController) {

    suspend fun collect() {
        controller.activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CabUpdatesCollector(controller).collect()
        }
    }

}

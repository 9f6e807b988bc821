/*
 * Listens for broadcasts and, when location providers change, publishes the Boolean from t1_2.z0
 * to a shared flow.
 */
package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.t1_2
import kotlinx.coroutines.flow.MutableSharedFlow

class LocationProvidersReceiver(val context: Context) : BroadcastReceiver() {
    /**
     * With replay of one, a collector that subscribes later still receives the most recent value.
     */
    val locationChannel: MutableSharedFlow<Boolean> = MutableSharedFlow(replay = 1)

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        if (intent.action == "android.location.PROVIDERS_CHANGED") {
            locationChannel.tryEmit(t1_2.z0(context))
        }
    }
}

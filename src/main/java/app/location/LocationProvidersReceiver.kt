package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.t1_2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class LocationProvidersReceiver(val context: Context) : BroadcastReceiver() {
    /**
     * replay = 1 gives a late subscriber the last provider state.
     */
    val locationChannel: MutableSharedFlow<Boolean> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        if (intent.action == "android.location.PROVIDERS_CHANGED") {
            // tryEmit never suspends; a full buffer drops the oldest value, so the latest state is kept.
            locationChannel.tryEmit(t1_2.z0(context))
        }
    }
}

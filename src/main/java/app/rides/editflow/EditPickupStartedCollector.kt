/*
 * The block is cancelled whenever the view lifecycle drops below STARTED and restarted when it
 * returns. This call suspends until that lifecycle is destroyed, so it needs its own coroutine.
 */
package app.rides.editflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment
import kotlinx.coroutines.CoroutineScope

/** Runs [EditPickupStartedBlock] each time the view lifecycle reaches STARTED. */
@Suppress("UNCHECKED_CAST")
suspend fun EditPickupFragment.collectEditPickupStarted() {
    viewLifecycleOwner.repeatOnLifecycle(
        Lifecycle.State.STARTED,
        EditPickupStartedBlock(this, null) as suspend CoroutineScope.() -> Unit,
    )
}

package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the edit-pickup screen's collectors: the saved booking, the new fare and the map's addresses. */
class EditPickupStartedBlock(private val fragment: EditPickupFragment, continuation: Continuation<*>?) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = EditPickupStateCollector(fragment))
        scope.launch { collectEditPickupJob(fragment) }
        scope.launch { fragment.collectMapState() }
    }
}

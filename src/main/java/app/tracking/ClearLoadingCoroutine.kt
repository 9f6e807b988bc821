/*
 * Switches loading off by emitting false, the counterpart of FetchPaymentCoroutine's initial true
 * emission.
 */
package app.tracking

import com.evnevik.customer.tracking.TrackingViewModel
import kotlinx.coroutines.CoroutineScope

class ClearLoadingCoroutine(
    private val viewModel: TrackingViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadingState.emit(false)
    }
}

/*
 * Suspends while it collects the view model's update results flow, handing each value to a dismiss
 * action built from 1, the fragment and the calling scope.
 */
package app.rides.editflow

import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import flowcollectors.EditPickupDismissAction
import kotlinx.coroutines.CoroutineScope

class EditDateTimeCollector(val fragment: EditDateTimeFragment) {

    suspend fun collectEditDateTime(scope: CoroutineScope) {
        fragment.viewModel.updateResultsFlow.collect(EditPickupDismissAction(1, fragment, scope))
    }
}

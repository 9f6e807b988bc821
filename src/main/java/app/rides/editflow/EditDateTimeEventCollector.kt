/*
 * Collects the fragment view model's date and time updates into a StateHandler, suspending for as
 * long as collection lasts.
 */
package app.rides.editflow

import app.handlers.StateHandler
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment

class EditDateTimeEventCollector(
    private val fragment: EditDateTimeFragment
) {
    suspend fun invokeSuspend() {
        fragment.viewModel.dateTimeUpdatesFlow.collect(
            StateHandler(fragment, 3)
        )
    }
}

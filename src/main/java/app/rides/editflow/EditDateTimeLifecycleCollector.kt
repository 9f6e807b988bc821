package app.rides.editflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment

class EditDateTimeLifecycleCollector(
    private val fragment: EditDateTimeFragment
) {
    /**
     * Suspends and runs EditDateTimeFragmentSetup only while the view lifecycle is at least STARTED, and
     * stops it when the view drops below that state.
     */
    suspend fun invokeSuspend() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            EditDateTimeFragmentSetup(fragment, null) as suspend CoroutineScope.() -> Unit,
        )
    }
}

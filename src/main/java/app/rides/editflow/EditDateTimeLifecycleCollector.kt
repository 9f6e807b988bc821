package app.rides.editflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment

class EditDateTimeLifecycleCollector(
    private val fragment: EditDateTimeFragment
) {
    /**
     * Suspends and runs StartedStateBlock only while the view lifecycle is at least STARTED, and
     * stops it when the view drops below that state.
     */
    suspend fun invokeSuspend() {
        t1_2.Y0(
            fragment.viewLifecycleOwner,
            Lifecycle.State.STARTED,
            StartedStateBlock(fragment, null)
        )
    }
}

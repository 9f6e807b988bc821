/*
 * Runs the verify screen's state and event observers together while its view lifecycle is at least
 * CREATED, handing both the same binding and cancelling them when the view drops below that state.
 */
package app.profile.verify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import com.ecabsmobileapplication.databinding.FragmentVerifyPhoneBinding as AddStopBinding

internal suspend fun VerifyPhoneFragment.verifyPhoneStateCoroutine(binding: AddStopBinding) {
    // Each run of the block gets the binding object passed to this call.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        verifyPhoneStateBlock(binding)
    }
}

/** The verify screen's state and its events, each collected beside the other. */
internal suspend fun VerifyPhoneFragment.verifyPhoneStateBlock(binding: AddStopBinding): Unit = coroutineScope {
    // The label this@verifyPhoneStateBlock names the fragment, because a plain this inside launch
    // would be the CoroutineScope.
    launch { observeStateCoroutine(this@verifyPhoneStateBlock, binding) }
    launch { observeEventsCoroutine(this@verifyPhoneStateBlock, binding) }
}

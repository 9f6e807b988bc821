/*
 * Collects the change-phone screen's state and events while its view lifecycle is at least
 * CREATED, and cancels that collection when the view drops below it.
 */
package app.profile.verify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.ChangePhoneFragment

internal suspend fun ChangePhoneFragment.verifyPhoneLifecycleCoroutine() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        verifyPhoneLifecycleBlock()
    }
}

/** The change screen's state and its events, each collected beside the other. */
internal suspend fun ChangePhoneFragment.verifyPhoneLifecycleBlock(): Unit = coroutineScope {
    // coroutineScope waits for both children, so the block stays active until both collectors
    // finish or the lifecycle cancels them.
    launch { changePhoneStateCoroutine() }
    launch { changePhoneEventCoroutine() }
}

/*
 * Runs verifyPhoneStateBlock with the given binding while the view lifecycle is at least CREATED.
 * It suspends the caller until the view is destroyed.
 */
package app.profile.verify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import app.task.AddStopBinding

private suspend fun VerifyPhoneFragment.verifyPhoneStateCoroutine(binding: AddStopBinding) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        verifyPhoneStateBlock(binding)
    }
}

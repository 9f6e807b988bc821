/*
 * Runs verifyPhoneLifecycleBlock while the view lifecycle is at least CREATED, and cancels it when
 * the view is destroyed.
 */
package app.profile.verify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.ChangePhoneFragment

private suspend fun ChangePhoneFragment.verifyPhoneLifecycleCoroutine() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        verifyPhoneLifecycleBlock()
    }
}

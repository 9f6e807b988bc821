/*
 * Each call suspends until VerificationCodeSent has been emitted on the edit-phone view model's
 * events flow; nothing else changes.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel

class EditPhoneEmitOnceCoroutine(private val viewModel: EditPhoneViewModel) {
    suspend operator fun invoke() {
        val events = viewModel.events
        val updatePhoneSuccessOnceEvent: VerificationCodeSent =
            VerificationCodeSent
        events.emit(updatePhoneSuccessOnceEvent)
    }
}

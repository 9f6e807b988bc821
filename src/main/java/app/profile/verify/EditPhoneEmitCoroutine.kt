/*
 * Each invocation emits VerificationCodeSent once on the edit-phone view model's events flow,
 * suspending until emit returns.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel

class EditPhoneEmitCoroutine(private val viewModel: EditPhoneViewModel) {
    suspend operator fun invoke() {
        val events = viewModel.events
        val updatePhoneSuccessEvent: VerificationCodeSent =
            VerificationCodeSent
        events.emit(updatePhoneSuccessEvent)
    }
}

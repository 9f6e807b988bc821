/*
 * Feeds the view model's UI state to the shared collector in mode 0, which drives the update
 * button's loading spinner.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.ChangePhoneFragment

internal suspend fun ChangePhoneFragment.changePhoneStateCoroutine() {
    viewModel.uiState.collect(ChangePhoneUiEventCollector(this, 0))
}

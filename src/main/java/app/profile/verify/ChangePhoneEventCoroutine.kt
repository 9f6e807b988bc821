/*
 * Feeds the view model's one-off events to the shared collector in its event mode, 1.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.ChangePhoneFragment

internal suspend fun ChangePhoneFragment.changePhoneEventCoroutine() {
    viewModel.events.collect(ChangePhoneUiEventCollector(this, 1))
}

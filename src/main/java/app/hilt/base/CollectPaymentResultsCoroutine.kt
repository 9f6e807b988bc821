/*
 * Collects the view model's cardEventsFlow and passes each event to a CardResultCollector bound to
 * the fragment. collect suspends until the flow ends or the coroutine is cancelled.
 */
package app.hilt.base

import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment

import kotlinx.coroutines.CoroutineScope

class CollectPaymentResultsCoroutine(
    private val fragment: AddCreditCardFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val collector = CardResultCollector(fragment, scope)
        fragment.viewModel.cardEventsFlow.collect(collector)
    }
}

/*
 * Fetches the loyalty tier list through the view model's repository and emits either the list or
 * null to a LiveData collector, one value per completed call.
 */
package loyalty

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.result.getLoyaltyTiers.GetLoyaltyTiersError
import com.evnevik.customer.data.model.result.getLoyaltyTiers.GetLoyaltyTiersSuccess
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import app.customer.query.FetchLoyaltyTiersAction
import result.SuccessResult

/**
 * Load loyalty tiers
 * @param viewModel LoyaltyViewModel
 */
class LoadLoyaltyTiers(private val viewModel: LoyaltyViewModel) {

    suspend operator fun invoke(collector: LiveDataScope<List<*>?>) {

        val result = viewModel.repository.execute(GetLoyaltyTiersError.Error("Error fetching loyalty tiers")) {
            FetchLoyaltyTiersAction(viewModel.repository).execute()
        }

        // Any non-success result emits null instead of nothing, so observers are told the load
        // failed and must handle null.
        if (result is SuccessResult) {
            val tiers = (result.data as GetLoyaltyTiersSuccess.Success).tiers
            collector.emit(tiers)
        } else {
            collector.emit(null)
        }
    }
}

/*
 * Fetches loyalty info through the view model's repository and emits one value per completed call
 * to a LiveData collector: the info on success, null otherwise.
 */
package loyalty

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.data.model.result.getLoyaltyInfo.GetLoyaltyInfoError
import com.evnevik.customer.data.model.result.getLoyaltyInfo.GetLoyaltyInfoSuccess
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import app.customer.query.FetchLoyaltyInfoAction
import result.SuccessResult

class LoadLoyaltyInfo(private val viewModel: LoyaltyViewModel) {

    suspend operator fun invoke(collector: LiveDataScope<LoyaltyInfo?>) {

        val result = viewModel.repository.execute(GetLoyaltyInfoError.Error("Error fetching loyalty info")) {
            FetchLoyaltyInfoAction(viewModel.repository).execute()
        }

        // Unlike the gender and nationality loaders, a failure here emits null instead of nothing,
        // so observers learn the load failed and must handle a null LoyaltyInfo.
        if (result is SuccessResult) {
            val loyaltyInfo = (result.data as GetLoyaltyInfoSuccess.Success).loyaltyInfo
            collector.emit(loyaltyInfo)
        } else {
            collector.emit(null)
        }
    }
}

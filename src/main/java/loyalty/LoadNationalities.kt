/*
 * Fetches the nationality list through the view model's repository and emits it to a LiveData
 * collector whose type, List<*>, cannot hold null.
 */
package loyalty

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.result.getNationalities.GetNationalitiesError
import com.evnevik.customer.data.model.result.getNationalities.GetNationalitiesSuccess
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import app.customer.query.FetchNationalitiesAction
import result.SuccessResult

class LoadNationalities(private val viewModel: LoyaltyViewModel) {

    suspend operator fun invoke(collector: LiveDataScope<List<*>>) {

        val result = viewModel.repository.execute(GetNationalitiesError.Error("Error fetching nationalities")) {
            FetchNationalitiesAction(viewModel.repository).execute()
        }

        // A failure emits nothing, since the collector's non-null type rules out null; observers
        // keep whatever value they already held.
        if (result is SuccessResult) {
            val nationalities = (result.data as GetNationalitiesSuccess.Success).nationalities
            collector.emit(nationalities)
        }
    }
}

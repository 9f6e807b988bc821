/*
 * Fetches the gender list through the view model's repository and emits it to a LiveData
 * collector.
 */
package loyalty

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.result.getGenders.GetGendersError
import com.evnevik.customer.data.model.result.getGenders.GetGendersSuccess
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import app.customer.query.FetchGendersAction
import result.SuccessResult

class LoadGenders(private val viewModel: LoyaltyViewModel) {

    suspend operator fun invoke(collector: LiveDataScope<List<*>>) {

        val result = viewModel.repository.execute(GetGendersError.Error("Error fetching genders")) {
            FetchGendersAction(viewModel.repository).execute()
        }

        // Only a success emits, and any other result emits nothing, so observers keep their
        // previous value; a success payload that is not GetGendersSuccess.Success throws at the
        // cast.
        if (result is SuccessResult) {
            val genders = (result.data as GetGendersSuccess.Success).genders
            collector.emit(genders)
        }
    }
}

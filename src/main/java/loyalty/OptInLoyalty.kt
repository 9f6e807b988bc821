/*
 * Opts a member into a loyalty scheme through the repository, using the given member, scheme and
 * channel, then reports success.
 */
package loyalty

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.result.optInLoyalty.OptInLoyaltyError
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import app.customer.query.OptInLoyaltyAction
import result.SuccessResult

class OptInLoyalty(
    private val viewModel: LoyaltyViewModel,
    private val memberId: String,
    private val schemeId: String,
    private val channel: String
) {

    suspend operator fun invoke(collector: LiveDataScope<Boolean?>) {

        val result = viewModel.repository.execute(OptInLoyaltyError.Error("Error opting in loyalty scheme")) {
            OptInLoyaltyAction(memberId, schemeId, channel, viewModel.repository).execute()
        }

        // Emits true only for a SuccessResult; every other outcome emits false, and never null
        // despite the nullable type.
        collector.emit(result is SuccessResult)
    }
}

/*
 * Requests the loyalty tiers from the web service and wraps the outcome: the body of a 2xx
 * response goes into a SuccessResult, and any other status becomes an ErrorResult with the HTTP
 * status message.
 */
package app.customer.query

import com.evnevik.customer.data.model.result.getLoyaltyTiers.GetLoyaltyTiersError
import com.evnevik.customer.data.model.result.getLoyaltyTiers.GetLoyaltyTiersSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

internal class FetchLoyaltyTiersAction(
    private val repository: LoyaltyRepository
) {

    suspend fun execute(): Result {
        return repository.webService.getTiers().run {
            if (isSuccessful)
                SuccessResult(
                    GetLoyaltyTiersSuccess.Success(
                        tiers = body()!!
                    )
                )
            else
                ErrorResult(
                    GetLoyaltyTiersError.Error(
                        message = message()
                    )
                )
        }
    }
}

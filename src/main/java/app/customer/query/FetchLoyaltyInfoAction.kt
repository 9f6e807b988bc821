/*
 * Requests loyalty info from the web service; on a 2xx response it stores the body on the
 * repository and returns it in a SuccessResult, otherwise it returns an ErrorResult with the HTTP
 * message.
 */
package app.customer.query

import com.evnevik.customer.data.model.result.getLoyaltyInfo.GetLoyaltyInfoError
import com.evnevik.customer.data.model.result.getLoyaltyInfo.GetLoyaltyInfoSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

internal class FetchLoyaltyInfoAction(
    private val repository: LoyaltyRepository
) {

    suspend fun execute(): Result {
        return repository.webService.getLoyaltyInfo().run {
            if (isSuccessful) {
                // Stored before wrapping, so the success result and later readers of
                // repository.loyaltyInfo see the same object; a failure leaves the previously
                // stored value in place.
                repository.loyaltyInfo = body()!!
                SuccessResult(
                    GetLoyaltyInfoSuccess.Success(
                        loyaltyInfo = repository.loyaltyInfo
                    )
                )
            } else
                ErrorResult(
                    GetLoyaltyInfoError.Error(
                        message = message()
                    )
                )
        }
    }
}

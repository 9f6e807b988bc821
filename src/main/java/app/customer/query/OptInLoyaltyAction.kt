/*
 * Puts the three constructor strings into a RequestOptInLoyalty, sends it through the repository's
 * web service, and reports the outcome with no payload: a 2xx response gives the shared Success
 * object, and any other status gives an ErrorResult with the HTTP message.
 */
package app.customer.query

import com.evnevik.customer.data.model.request.RequestOptInLoyalty
import com.evnevik.customer.data.model.result.optInLoyalty.OptInLoyaltyError
import com.evnevik.customer.data.model.result.optInLoyalty.OptInLoyaltySuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

internal class OptInLoyaltyAction(
    private val customerId: String,
    private val programId: String,
    private val token: String,
    private val repository: LoyaltyRepository
) {

    suspend fun execute(): Result {
        val request = RequestOptInLoyalty(
            dateOfBirth = customerId,
            gender = programId,
            nationality = token
        )
        // No response body is read, so only the status code decides the outcome.
        return repository.webService.optInLoyalty(request).run {
            if (isSuccessful)
                SuccessResult(OptInLoyaltySuccess.Success)
            else
                ErrorResult(
                    OptInLoyaltyError.Error(
                        message = message()
                    )
                )
        }
    }
}

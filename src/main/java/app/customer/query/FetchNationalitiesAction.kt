/*
 * Requests the nationality list from the repository's web service and turns the Retrofit response
 * into a Result: a 2xx body goes into a SuccessResult, and any other status becomes an ErrorResult
 * with the HTTP message.
 */
package app.customer.query

import com.evnevik.customer.data.model.result.getNationalities.GetNationalitiesError
import com.evnevik.customer.data.model.result.getNationalities.GetNationalitiesSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

internal class FetchNationalitiesAction(
    private val repository: LoyaltyRepository
) {

    suspend fun execute(): Result {
        return repository.webService.getNationalities().run {
            if (isSuccessful)
                SuccessResult(
                    GetNationalitiesSuccess.Success(
                        nationalities = body()!!
                    )
                )
            else
                ErrorResult(
                    GetNationalitiesError.Error(
                        message = message()
                    )
                )
        }
    }
}

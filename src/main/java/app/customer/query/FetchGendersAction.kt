/*
 * Requests the gender list from the repository's web service and turns the Retrofit response into
 * a Result: a 2xx response gives a SuccessResult holding the body.
 */
package app.customer.query

import com.evnevik.customer.data.model.result.getGenders.GetGendersError
import com.evnevik.customer.data.model.result.getGenders.GetGendersSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

internal class FetchGendersAction(
    private val repository: LoyaltyRepository
) {

    suspend fun execute(): Result {
        return repository.webService.getGenders().run {
            // Any non-2xx status gives an ErrorResult carrying the HTTP status message.
            if (isSuccessful)
                SuccessResult(
                    GetGendersSuccess.Success(
                        genders = body()!!
                    )
                )
            else
                ErrorResult(
                    GetGendersError.Error(
                        message = message()
                    )
                )
        }
    }
}

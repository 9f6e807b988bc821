/*
 * Looks up the voucher for code through the web service and maps the response into three outcomes:
 * the voucher body for a 2xx response, Invalid for a 404, and an ErrorResult with the HTTP message
 * for every other status.
 */
package app.customer.query

import com.evnevik.customer.data.model.result.validatePromo.ValidatePromoError
import com.evnevik.customer.data.model.result.validatePromo.ValidatePromoSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

internal class ValidatePromoAction(
    private val repository: LoyaltyRepository,
    private val code: String
) {

    suspend fun execute(): Result {
        return repository.webService.getVoucher(code).run {
            when {
                isSuccessful -> SuccessResult(
                    ValidatePromoSuccess.Success(
                        voucher = body()!!
                    )
                )
                // A 404 is reported as Invalid with no message, kept apart from other failures; it
                // cannot overlap the success branch because 404 is never 2xx.
                code() == 404 -> ErrorResult(ValidatePromoError.Invalid)
                else -> ErrorResult(
                    ValidatePromoError.Error(
                        message = message()
                    )
                )
            }
        }
    }
}

/*
 * Deletes the cached customer's account on the server with the anonymising strategy and the
 * caller's reason, then turns the HTTP outcome into a success or error result.
 */
package app.customer

import com.evnevik.customer.data.model.result.deleteAccount.DeleteAccountError
import com.evnevik.customer.data.model.result.deleteAccount.DeleteAccountSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

class DeleteAccountAction(
    private val repository: CustomerRepository,
    private val reason: String,
) {
    suspend operator fun invoke(): Result {
        // With no cached customer it fails at once, without a network call.
        val customer =
            repository.getCustomer() ?: return ErrorResult(DeleteAccountError.Error("No customer available"))
        val response = repository.webService.deleteCustomer(
            customerId = customer.customerId!!,
            strategy = "ANONYMISE",
            reason = reason
        )

        return if (response.isSuccessful) {
            return SuccessResult(DeleteAccountSuccess.Success)
        } else {
            // The error text is the HTTP status message.
            ErrorResult(DeleteAccountError.Error(response.message()))
        }
    }
}

/*
 * Sends the caller's update request for the cached customer and turns the response into a result.
 */
package app.customer

import com.evnevik.customer.data.model.request.RequestUpdateCustomer
import com.evnevik.customer.data.model.result.updateCustomer.UpdateCustomerError
import com.evnevik.customer.data.model.result.updateCustomer.UpdateCustomerSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

class UpdateCustomerAction(
    private val repository: CustomerRepository,
    private val request: RequestUpdateCustomer,
) {
    suspend operator fun invoke(): Result {
        val customer =
            repository.getCustomer() ?: return ErrorResult(UpdateCustomerError.Error("No customer available"))

        val response = repository.webService.updateCustomer(customer.customerId!!, request)

        // Success is checked first. A 409 conflict maps to ExistingInfo, and any other status maps
        // to a generic error carrying the HTTP message. The local cache is not updated here; it
        // changes only when the customer is fetched again.
        return when {
            response.isSuccessful -> SuccessResult(UpdateCustomerSuccess.Success)
            response.code() == 409 -> ErrorResult(UpdateCustomerError.ExistingInfo)
            else -> ErrorResult(UpdateCustomerError.Error(response.message()))
        }
    }
}

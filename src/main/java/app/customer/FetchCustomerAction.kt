/*
 * Refreshes the cached customer from the server, using the id of the customer already in the local
 * cache. On success it rebuilds a Customer from the response and replaces the cache with it. It
 * also keeps the business accounts on the repository and sets the analytics unique id, so a
 * customer must be cached first.
 */
package app.customer

import com.evnevik.customer.data.model.result.getCustomer.GetCustomerError
import com.evnevik.customer.data.model.result.getCustomer.GetCustomerSuccess
import com.evnevik.customer.data.model.table.Customer
import com.moengage.core.analytics.MoEAnalyticsHelper
import result.ErrorResult
import result.Result
import result.SuccessResult

class FetchCustomerAction(
    private val repository: CustomerRepository,
) {
    suspend operator fun invoke(): Result {
        val customer =
            repository.getCustomer() ?: return ErrorResult(GetCustomerError.Error("No customer available"))
        val response = repository.webService.fetchCustomer(customer.customerId!!)
        return if (response.isSuccessful) {
            val responseCustomer = response.body()!!

            // A missing email becomes an empty string; the other fields are copied as returned.
            val customerToCache = Customer(
                customerId = responseCustomer.id,
                firstName = responseCustomer.firstName,
                lastName = responseCustomer.lastName,
                email = responseCustomer.email ?: "",
                mobilePhone = responseCustomer.mobilePhone
            )
            // saveCustomer deletes every row before inserting, so the cache holds only this
            // customer.
            repository.saveCustomer(customerToCache)
            repository.customerLinks = responseCustomer.businessAccounts

            // Identify the cached customer in analytics by a unique id.
            val uniqueId = "customer_${customerToCache.customerId}"
            MoEAnalyticsHelper.setUniqueId(repository.context, uniqueId)

            SuccessResult(GetCustomerSuccess.Success(customerToCache))
        } else {
            // On failure the cache and customerLinks keep their previous values.
            ErrorResult(GetCustomerError.Error(response.message()))
        }
    }
}

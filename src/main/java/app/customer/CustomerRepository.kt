package app.customer

import android.content.Context
import app.database.BaseRepository
import app.database2.CustomerCacheDao
import app.events.NoopCallback
import com.evnevik.customer.data.model.businessaccounts.BusinessAccount
import com.evnevik.customer.data.model.request.RequestReplaceDeviceToken
import com.evnevik.customer.data.model.request.RequestUpdateCustomer
import com.evnevik.customer.data.model.request.RequestVerifySession
import com.evnevik.customer.data.model.garsavex.VerificationStatus
import com.evnevik.customer.data.model.result.VerificationError
import com.evnevik.customer.data.model.result.deleteAccount.DeleteAccountError
import com.evnevik.customer.data.model.result.getCustomer.GetCustomerError
import com.evnevik.customer.data.model.result.updateCustomer.UpdateCustomerError
import com.evnevik.customer.data.model.table.Customer
import result.ErrorResult
import result.Result
import result.SuccessResult

/**
 * Customer data, cached locally and synced with the customer web service.
 */
class CustomerRepository(
    val context: Context,
    private val cacheDao: CustomerCacheDao,
    val webService: CustomerWebService,
) : BaseRepository() {

    /**
     * Null until the customer is fetched; the business accounts linked to this customer.
     */
    var customerLinks: List<BusinessAccount>? = null

    /**
     * Any failure thrown inside the action is mapped to this generic fetch error by execute.
     */
    suspend fun fetchCustomer(): Result =
        execute(GetCustomerError.Error("Error fetching customer info")) { FetchCustomerAction(this).invoke() }

    /**
     * Reads only the local cache and never calls the network.
     */
    fun getCustomer(): Customer? {
        return cacheDao.getCustomer()
    }

    /**
     * Failures thrown inside the action are mapped to this generic update error.
     */
    suspend fun updateCustomer(request: RequestUpdateCustomer): Result =
        execute(UpdateCustomerError.Error("Error updating customer info")) { UpdateCustomerAction(this, request).invoke() }

    /**
     * Deletes the customer's account on the server for the given reason; failures thrown inside
     * the action are mapped to this generic delete error.
     */
    suspend fun deleteAccount(reason: String): Result =
        execute(DeleteAccountError.Error("Error deleting account")) { DeleteAccountAction(this, reason).invoke() }

    /**
     * Does nothing without a cached customer id, and the outcome of the call is ignored.
     */
    fun replaceDeviceToken(newToken: String) {
        getCustomer()?.let { customer ->
            customer.customerId?.let { customerId ->
                webService.replaceDeviceToken(customerId, RequestReplaceDeviceToken(newToken)).enqueue(NoopCallback())
            }
        }
    }

    /**
     * Clearing before inserting keeps at most one customer in the cache.
     */
    fun saveCustomer(customer: Customer) {
        cacheDao.deleteAll()
        cacheDao.insert(customer)
    }

    /**
     * Asks for an identity verification session of the profile [slug] (the default profile when
     * null) for the cached customer; a VerificationSessionResponse on success.
     */
    suspend fun createVerificationSession(slug: String?): Result = execute(VerificationError.Error("Error starting verification")) {
        val customer = getCustomer() ?: return@execute ErrorResult(VerificationError.Error("No customer available"))
        val profile = slug?.let { RequestVerifySession.Profile(it) } ?: RequestVerifySession.Profile()
        val response = webService.createVerificationSession(
            RequestVerifySession(profile, RequestVerifySession.Entity(customer.customerId, customer.firstName, customer.lastName))
        )
        when {
            response.isSuccessful -> SuccessResult(response.body()!!)
            response.code() == 429 -> ErrorResult(VerificationError.ExceededRetryLimit)
            response.code() == 403 -> ErrorResult(VerificationError.Forbidden)
            else -> ErrorResult(VerificationError.Error(response.message()))
        }
    }

    /** The VerificationStatus of the session [sessionId]. */
    suspend fun getVerificationStatus(sessionId: String): Result = execute(VerificationError.Error("Error reading verification")) {
        val response = webService.getVerificationSession(sessionId)
        if (response.isSuccessful) SuccessResult(VerificationStatus.parse(response.body()?.get("status")?.asString))
        else ErrorResult(VerificationError.Error(response.message()))
    }

}

/*
 * Declares the customer service endpoints as a Retrofit interface, whose annotations Retrofit
 * turns into HTTP calls. The customer id fills the {customer_id} path segment of the device-token,
 * update, fetch and delete routes, while verification sessions use their own id. Every endpoint
 * carries the REGION_0 route and the same versioned vendor Content-Type header. Only the
 * device-token call returns a Call that the caller must enqueue. The others suspend and return a
 * Response whose status the caller checks.
 */
package app.customer

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.request.RequestReplaceDeviceToken
import com.evnevik.customer.data.model.request.RequestUpdateCustomer
import com.evnevik.customer.data.model.request.RequestVerifySession
import com.evnevik.customer.data.model.response.VerificationSessionResponse
import com.evnevik.customer.data.model.response.ResponseGetCustomer
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CustomerWebService {
    /**
     * Nothing is sent until the Call is enqueued or executed. The repository enqueues it with a
     * no-op callback, so the reply is ignored.
     */
    @ApiRoute(ApiType.REGION_0)
    @Headers(value = ["Content-Type: application/vnd.examplecorp.external+json;version=1.0"])
    @POST("customers/{customer_id}/device-tokens")
    fun replaceDeviceToken(@Path("customer_id") customerId: String, @Body body: RequestReplaceDeviceToken): Call<ResponseBody>

    /**
     * The reply is a raw ResponseBody, left to the caller to read or drop.
     */
    @ApiRoute(ApiType.REGION_0)
    @Headers(value = ["Content-Type: application/vnd.examplecorp.external+json;version=1.0"])
    @PATCH("customers/{customer_id}")
    suspend fun updateCustomer(@Path("customer_id") customerId: String, @Body body: RequestUpdateCustomer): Response<ResponseBody>

    /**
     * On a non-2xx status, body() is null and errorBody() holds the content.
     */
    @ApiRoute(ApiType.REGION_0)
    @Headers(value = ["Content-Type: application/vnd.examplecorp.external+json;version=1.0"])
    @GET("customers/{customer_id}")
    suspend fun fetchCustomer(@Path("customer_id") customerId: String): Response<ResponseGetCustomer>

    /**
     * Strategy and reason go URL-encoded in the query string, since DELETE sends no body here.
     */
    @ApiRoute(ApiType.REGION_0)
    @Headers(value = ["Content-Type: application/vnd.examplecorp.external+json;version=1.0"])
    @DELETE("customers/{customer_id}")
    suspend fun deleteCustomer(
        @Path("customer_id") customerId: String,
        @Query("strategy") strategy: String,
        @Query("reason") reason: String
    ): Response<ResponseBody>

    /**
     * A session at the identity verification service for the customer in the body; its url opens
     * the service's flow.
     */
    @ApiRoute(ApiType.REGION_0)
    @Headers(value = ["Content-Type: application/vnd.examplecorp.external+json;version=1.0"])
    @POST("verification-sessions")
    suspend fun createVerificationSession(@Body body: RequestVerifySession): Response<VerificationSessionResponse>

    /** The session with the status the verification service gives it. */
    @ApiRoute(ApiType.REGION_0)
    @Headers(value = ["Content-Type: application/vnd.examplecorp.external+json;version=1.0"])
    @GET("verification-sessions/{session_id}")
    suspend fun getVerificationSession(@Path("session_id") sessionId: String): Response<JsonObject>

}

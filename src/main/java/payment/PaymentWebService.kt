/*
 * Declares the Retrofit endpoints for card and payment handling. All of them sit under the adyen
 * path, send the same versioned vendor content type and are tagged for the TENANT API route. Every
 * call suspends and returns the raw Response, so callers check isSuccessful and read the body
 * themselves.
 */
package payment

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.payment.PaymentData
import com.evnevik.customer.data.model.request.RequestAddPaymentMethod
import com.evnevik.customer.data.model.request.RequestSubmitPaymentDetails
import com.evnevik.customer.data.model.response.ResponseGetPaymentMethods
import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodSuccess
import com.evnevik.customer.data.model.result.deletePaymentMethod.DeletePaymentMethodSuccess
import app.api.routing.ApiRoute
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentWebService {
    /**
     * Only this call also sends the ANDROID channel header.
     */
    @GET("adyen/payment-methods")
    @Headers(
        "Content-Type: application/vnd.evnevik.external+json;version=1.0",
        "X-Cuorium-Channel: ANDROID"
    )
    @ApiRoute(ApiType.TENANT)
    suspend fun getPaymentMethods(): Response<ResponseGetPaymentMethods>

    @POST("adyen/payment-methods")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun addPaymentMethod(@Body addPaymentMethodRequest: RequestAddPaymentMethod): Response<AddPaymentMethodSuccess.Success>

    /**
     * The path segment is a String, so callers can pass a prefixed id such as BOOKING-42 rather
     * than a bare number.
     */
    @POST("adyen/payments/details/{bookingId}")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun submitBookingPaymentDetails(
        @Path("bookingId") bookingId: String,
        @Body detailsRequest: RequestSubmitPaymentDetails
    ): Response<ResponseBody>

    /**
     * Here the booking number travels as a query parameter, not in the path.
     */
    @GET("adyen/payments")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun getPayment(@Query("bookingId") bookingId: Int): Response<PaymentData>

    @DELETE("adyen/payment-methods/{reference}")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun deletePaymentMethod(@Path("reference") id: String): Response<DeletePaymentMethodSuccess.Success>

    /**
     * The reply is parsed into the same success type as addPaymentMethod.
     */
    @POST("adyen/payments/details")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun submitPaymentDetails(@Body detailsRequest: RequestSubmitPaymentDetails): Response<AddPaymentMethodSuccess.Success>
}

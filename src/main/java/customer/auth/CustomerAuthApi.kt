/*
 * Declares the Retrofit suspend endpoints for customer sign-up and mobile verification. All three
 * calls send the same vendor JSON content type and are routed by ApiRoute to REGION_0. They also
 * carry the tenant id and the exclusive-tenant flag as headers. requestVerificationCode posts to
 * verification-code with an App Check token and a device token. verifyMobile puts to that same
 * path with only the device token, and registerCustomer posts to customers. Results come back as
 * Retrofit Response objects, so a non-2xx status does not throw and callers must check it.
 */
package customer.auth

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.request.RequestRegister
import com.evnevik.customer.data.model.request.RequestVerificationCode
import com.evnevik.customer.data.model.request.RequestVerifyMobile
import com.evnevik.customer.data.model.result.register.RegisterSuccess
import com.evnevik.customer.data.model.result.verifyMobile.VerifyMobileSuccess
import app.api.routing.ApiRoute
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

// Customer Auth API, it's for the authentication process, like
// request verification code (OTP code), request/post register customer

interface CustomerAuthApi {

    /**
     * The success body is nullable and typed as RegisterSuccess.Success, so callers read the error
     * body themselves on failure.
     */
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @POST("customers")
    @ApiRoute(ApiType.REGION_0)
    suspend fun registerCustomer(
        @Header("X-Cuorium-Tenant") tenantId: String,
        @Header("X-Cuorium-Exclusive-Tenant") exclusiveTenant: Boolean,
        @Body registerRequest: RequestRegister
    ): Response<RegisterSuccess.Success?>

    /**
     * This is the only call that sends an App Check token, and its body is returned unparsed as a
     * ResponseBody.
     */
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @POST("verification-code")
    @ApiRoute(ApiType.REGION_0)
    suspend fun requestVerificationCode(
        @Header("X-Cuorium-Tenant") tenantId: String,
        @Header("X-Cuorium-Exclusive-Tenant") exclusiveTenant: Boolean,
        @Header("X-Firebase-AppCheck") appCheckToken: String,
        @Header("device-token") deviceToken: String,
        @Body verificationCode: RequestVerificationCode
    ): Response<ResponseBody?>

    /**
     * This call uses the same path as the code request but with PUT, and its success body is typed
     * as VerifyMobileSuccess.ExistingUser.
     */
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @PUT("verification-code")
    @ApiRoute(ApiType.REGION_0)
    suspend fun verifyMobile(
        @Header("X-Cuorium-Tenant") tenantId: String,
        @Header("X-Cuorium-Exclusive-Tenant") exclusiveTenant: Boolean,
        @Header("device-token") deviceToken: String,
        @Body verifyMobile: RequestVerifyMobile
    ): Response<VerifyMobileSuccess.ExistingUser?>
}

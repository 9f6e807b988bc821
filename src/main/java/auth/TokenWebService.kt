/*
 * Declares the Retrofit endpoints for the token route: both methods POST a JSON body to "token"
 * with the same versioned vendor content type and the REGION_0 route annotation.
 */
package auth

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.request.RequestAuthenticateUser
import com.evnevik.customer.data.model.request.RequestRefreshToken
import com.evnevik.customer.data.model.response.ResponseRefreshToken
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserSuccess
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface TokenWebService {

    /**
     * refreshToken returns a Call that the caller must execute, whereas authenticateUser suspends
     * and returns the Response whose status AuthSession checks.
     */
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.REGION_0)
    @POST("token")
    fun refreshToken(@Body request: RequestRefreshToken): Call<ResponseRefreshToken>

    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.REGION_0)
    @POST("token")
    suspend fun authenticateUser(@Body request: RequestAuthenticateUser): Response<AuthenticateUserSuccess.Success>
}

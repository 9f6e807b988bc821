package auth

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.request.RequestAuthenticateUser
import com.evnevik.customer.data.model.request.RequestRefreshToken
import com.evnevik.customer.data.model.response.ResponseRefreshToken
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserSuccess
import ut.i_2
import ut.v0_2
import wt.a_2
import wt.k_2
import wt.o_2

interface TokenWebService {

    /**
     * Both calls post to the same "token" route with the same versioned media type; changing the
     * header changes both.
     */
    @k_2("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.REGION_0)
    @o_2("token")
    fun refreshToken(@a_2 request: RequestRefreshToken): i_2<ResponseRefreshToken>

    /**
     * This call suspends, while refreshToken returns an i_2 that the caller must run itself.
     */
    @k_2("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.REGION_0)
    @o_2("token")
    suspend fun authenticateUser(@a_2 request: RequestAuthenticateUser): v0_2<AuthenticateUserSuccess.Success>
}

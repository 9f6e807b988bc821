package tenantcustomer

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.request.RequestTenantRefreshToken
import com.evnevik.customer.data.model.response.ResponseTenantRefreshToken
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** Token endpoint of the tenant's own customer API, for customers whose refresh token the tenant issued. */
interface TenantCustomerWebService {

    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    @POST("customers/{customer_guid}/token")
    suspend fun refreshToken(
        @Path("customer_guid") customerGuid: String,
        @Body request: RequestTenantRefreshToken,
    ): Response<ResponseTenantRefreshToken>
}

/*
 * Declares the Retrofit calls that load tenants. Both call GET on the same tenants/tenant/{id}
 * path with the same Content-Type header and ApiRoute annotation. getTenant returns one Tenant for
 * an id, while getTenantByLocation returns a list and sends latitude and longitude query
 * parameters.
 */
package tenant

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.tenant.Tenant
import retrofit2.http.GET as Get
import retrofit2.http.Headers
import retrofit2.http.Path as Path2
import retrofit2.http.Query
import retrofit2.Response as ApiResponse
import app.api.routing.ApiRoute

interface TenantWebService {

    @Get("tenants/tenant/{id}")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.REGION_0)
    suspend fun getTenant(
        @Path2("id") id: String
    ): ApiResponse<Tenant>

    @Get("tenants/tenant/{id}")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.REGION_0)
    suspend fun getTenantByLocation(
        @Path2("id") id: String,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
    ): ApiResponse<List<Tenant>>
}

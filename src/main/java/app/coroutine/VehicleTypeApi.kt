/*
 * Declares the Retrofit call that GETs vehicle-types with a versioned vendor JSON content type,
 * tagged with the TENANT api route, returning the raw response.
 */
package app.coroutine

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import app.api.routing.ApiRoute

interface VehicleTypeApi {
    @Headers("Content-Type: application/vnd.exampleco.external+json;version=1.0")
    @GET("vehicle-types")
    @ApiRoute(ApiType.TENANT)
    suspend fun fetchVehicleTypes(
    ): Response<List<VehicleType>>
}

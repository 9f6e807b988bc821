/*
 * Declares the call that SelsaFenRepository.fetchVehicles makes; Retrofit builds the request from
 * these annotations, and the repository keeps only the map's values as its list.
 */
package selsafen

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import vehicleinfo.VehicleInfoWebService

/**
 * Retrofit service of the fleet positions: the tenant's cabs around a position, keyed by vehicle.
 */
interface SelsaFenWebService : VehicleInfoWebService {

    /**
     * Each argument becomes a query parameter: the states list repeats the parameter once per
     * element, and a null vehicleType is left out of the URL.
     */
    @GET("vehicles")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.CABS_ON_MAP)
    suspend fun getVehicles(
        @Query("states") states: List<String>,
        @Query("vehicleType") vehicleType: String?,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("limit") limit: Int,
        @Query("maxAgeSeconds") maxAgeSeconds: Long,
    ): Response<Map<String, VehicleInfo>>
}

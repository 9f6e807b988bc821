/*
 * Declares the Retrofit GET call that looks up pedestrian zones within a radius of a coordinate.
 * It is sent with a versioned vendor content type and routed through ApiRoute to ApiType.TENANT.
 */
package pedestrian.zones

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.pedestrianzone.PedestrianZones
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface PedestrianZonesWebService {

    @GET("pedestrian-zones/radius-with-zone")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun getPedestrianZones(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Double,
    ): Response<PedestrianZones>
}

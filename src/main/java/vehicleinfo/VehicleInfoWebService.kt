package vehicleinfo

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.booking.tenant.Eta
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Retrofit service of the fleet positions for one ride: the assigned vehicle's position and the
 * time it needs to reach the pickup.
 */
interface VehicleInfoWebService {

    @GET("vehicles/{vehicle_id}")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.CABS_ON_MAP)
    suspend fun getVehicleInfo(@Path("vehicle_id") vehicleId: String): Response<VehicleInfo>

    @GET("bookings/{booking_id}/eta")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.CABS_ON_MAP)
    suspend fun getEta(@Path("booking_id") bookingId: String): Response<Eta>
}

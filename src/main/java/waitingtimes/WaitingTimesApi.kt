package waitingtimes

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Retrofit service for the waiting time of each vehicle type at a position.
 */
interface WaitingTimesApi {

    @GET("waiting-times")
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun getWaitingTimes(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
    ): Response<WaitingTimes>
}

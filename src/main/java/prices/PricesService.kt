/*
 * Declares the Retrofit GET call for route prices, which sends a versioned vendor JSON content
 * type and is routed to the tenant API through ApiRoute.
 */
package prices

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.result.getPrices.GetPricesSuccess
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface PricesService {

    @GET("prices/coordinates")
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun fetchPrices(
        @Query("waypoints") waypoints: List<String>,
        @Query("extras") extras: List<String>,
        @Query("payment-type") paymentType: String?,
        @Query("pickup-time") pickupTime: String?,
        @Query("promo-code") promoCode: String?,
        @Query("voucher-id") voucherId: String?
    ): Response<GetPricesSuccess.Success>
}

/*
 * Turns waypoint objects and an optional pickup time into the query values the prices endpoint
 * expects, then calls it. The outcome is wrapped as a success holding the response body or as an
 * error holding the HTTP status message.
 */
package prices

import app.database.BaseRepository
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.result.getPrices.GetPricesError
import com.evnevik.customer.data.model.result.getPrices.GetPricesSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult
import tenant.TenantRepository
import app.database.toTenantZoneIsoString

class PricingRepository(
    val service: PricesService,
    val tenantRepository: TenantRepository,
) : BaseRepository() {

    suspend fun fetchPrices(
        waypoints: List<WayPoint>,
        extras: List<String>,
        paymentType: String?,
        pickupTime: String?,
        promoCode: String?,
        voucherId: String?,
    ): Result {
        // Each waypoint becomes "latitude,longitude", e.g. 52.1 and 4.3 give "52.1,4.3".
        val coordinates = waypoints.map { "${it.latitude},${it.longitude}" }
        // A null pickup time stays null, so the parameter is left out. Otherwise it is converted
        // to an ISO string against the current tenant.
        val pickupTimeIsoString = pickupTime?.let { toTenantZoneIsoString(pickupTime, tenantRepository.tenant) }

        return safeApiCall(GetPricesError.Error("Error fetching prices")) {
            val response = service.fetchPrices(
                coordinates,
                extras,
                paymentType,
                pickupTimeIsoString,
                promoCode,
                voucherId
            )
            // isSuccessful holds only for 2xx status codes.
            if (response.isSuccessful) {
                // Throws NullPointerException if the body is null on this branch.
                SuccessResult(response.body()!!)
            } else {
                // The HTTP status message becomes the error message returned to the caller.
                val message = response.message()
                val data = GetPricesError.Error(message)
                ErrorResult(data)
            }
        }
    }
}

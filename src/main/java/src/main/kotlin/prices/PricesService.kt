package prices

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.result.getPrices.GetPricesSuccess
import ut.v0_2
import wt.f_2
import wt.k_2
import wt.t_2

interface PricesService {

    /**
     * Waypoints arrive as "latitude,longitude" strings and pickup-time as a tenant-zone ISO
     * string, both built by PricingRepository.
     */
    @f_2("prices/coordinates")
    @k_2("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    suspend fun fetchPrices(
        @t_2("waypoints") waypoints: List<String>,
        @t_2("extras") extras: List<String>,
        @t_2("payment-type") paymentType: String?,
        @t_2("pickup-time") pickupTime: String?,
        @t_2("promo-code") promoCode: String?,
        @t_2("voucher-id") voucherId: String?
    ): v0_2<GetPricesSuccess.Success>
}

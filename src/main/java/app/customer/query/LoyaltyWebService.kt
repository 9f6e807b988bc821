package app.customer.query

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.data.model.loyalty.LoyaltyTier
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.data.model.request.RequestOptInLoyalty
import dt.m0_2
import ut.v0_2
import wt.a_2
import wt.f_2
import wt.k_2
import wt.p_2
import wt.s_2

/**
 * Every call sends the same versioned vendor media type and goes through the tenant route.
 */
interface LoyaltyWebService {

  @f_2("loyalty")
  @k_2(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getLoyaltyInfo(): v0_2<LoyaltyInfo?>

  @f_2("loyalty/tiers")
  @k_2(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getTiers(): v0_2<List<LoyaltyTier>?>

  @f_2("loyalty/nationalities")
  @k_2(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getNationalities(): v0_2<List<String>?>

  @f_2("loyalty/genders")
  @k_2(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getGenders(): v0_2<List<String>?>

  /**
   * The only write endpoint here; the opt-in request travels as the body.
   */
  @p_2("loyalty/opt-in")
  @k_2(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun optInLoyalty(@a_2 request: RequestOptInLoyalty): v0_2<m0_2>

  /**
   * The promo code fills the path segment, so the voucher lookup is one call per code.
   */
  @f_2("loyalty/promos/{promo_code}")
  @k_2(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getVoucher(
    @s_2("promo_code") promoCode: String
  ): v0_2<Voucher?>
}

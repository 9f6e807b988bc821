/*
 * Retrofit declarations for the loyalty endpoints. Each call is a suspend function returning a
 * Response, so HTTP error codes reach the caller as a Response rather than as an exception. Every
 * endpoint sends the same versioned vendor Content-Type header and carries
 * ApiRoute(ApiType.TENANT).
 */
package app.customer.query

import app.api.routing.ApiRoute
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.data.model.loyalty.LoyaltyTier
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.data.model.request.RequestOptInLoyalty
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

interface LoyaltyWebService {

  /**
   * The body type is nullable, so callers must check both isSuccessful and a null body.
   */
  @GET("loyalty")
  @Headers(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getLoyaltyInfo(): Response<LoyaltyInfo?>

  @GET("loyalty/tiers")
  @Headers(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getTiers(): Response<List<LoyaltyTier>?>

  @GET("loyalty/nationalities")
  @Headers(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getNationalities(): Response<List<String>?>

  @GET("loyalty/genders")
  @Headers(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getGenders(): Response<List<String>?>

  /**
   * The opt-in result is read as a raw ResponseBody, which leaves any parsing to the caller.
   */
  @PUT("loyalty/opt-in")
  @Headers(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun optInLoyalty(@Body request: RequestOptInLoyalty): Response<ResponseBody>

  /**
   * promoCode replaces {promo_code} in the path, and Retrofit URL-encodes it because encoded is
   * not set.
   */
  @GET("loyalty/promos/{promo_code}")
  @Headers(
    "Content-Type: application/vnd.evnevik.external+json;version=1.0"
  )
  @ApiRoute(ApiType.TENANT)
  suspend fun getVoucher(
    @Path("promo_code") promoCode: String
  ): Response<Voucher?>
}

/*
 * Retrofit declarations for two user-gateway endpoints: listing promotions for a tenant, and
 * claiming a promotion code. Both return a raw Response, so callers read the status themselves.
 * The claim response body is left as an unparsed ResponseBody.
 */
package app.promotions2

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.promotions.PaginatedPromotions

import okhttp3.RequestBody
import okhttp3.ResponseBody

import app.api.routing.ApiRoute

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface PromotionsWebService {
    /**
     * The tenant id travels in the X-Cuorium-Tenant header, not the URL.
     */
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @GET("promotions")
    @ApiRoute(ApiType.USER_GATEWAY)
    suspend fun fetchPromotions(
        @Header("X-Cuorium-Tenant") tenantId: String,
    ): Response<PaginatedPromotions>

    /**
     * Retrofit URL-encodes code into the path. The body parameter is required by the POST and is
     * filled by the caller.
     */
    @Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
    @POST("promotion-codes/{code}")
    @ApiRoute(ApiType.USER_GATEWAY)
    suspend fun claimPromotion(
        @Path("code") code: String,
        @Body empty: RequestBody,
    ): Response<ResponseBody>
}

/*
 * Declares the Retrofit endpoints that list, create and delete a customer's saved places. All
 * three suspend and share the same vendor JSON content type and ApiRoute region. Retrofit returns
 * results wrapped in Response, so error statuses come back as values and callers must check them.
 */
package savedplaces

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.request.RequestCreateSavedPlace
import com.evnevik.customer.data.model.response.ResponseSavedPlace
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import app.api.routing.ApiRoute

interface SavedPlaceApi {

	/**
	 * The customer id is sent as the customer_id query parameter on the savedplaces collection.
	 */
	@Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
	@GET("savedplaces")
	@ApiRoute(ApiType.REGION_0)
	suspend fun getSavedPlaces(
		@Query("customer_id") customerId: String
	): Response<List<ResponseSavedPlace>>


	/**
	 * The request is serialized as the body and the created place is returned.
	 */
	@Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
	@POST("savedplaces")
	@ApiRoute(ApiType.REGION_0)
	suspend fun createSavedPlace(
		@Body request: RequestCreateSavedPlace
	): Response<ResponseSavedPlace>


	/**
	 * The id fills the path segment, and the body is returned raw instead of being parsed.
	 */
	@Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
	@DELETE("savedplaces/{saved_place_id}")
	@ApiRoute(ApiType.REGION_0)
	suspend fun deleteSavedPlace(
		@Path("saved_place_id") savedPlaceId: String
	): Response<ResponseBody>
}

/*
 * Declares two suspend Retrofit calls, each tagged with an ApiType through ApiRoute. geocode sends
 * the coordinates, key, language and result type as query parameters. computeRoutes posts a JSON
 * request body and sends the key in a header. Both return Response, so callers check the HTTP
 * status and body themselves.
 */
package talvania

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.Response
import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.request.RequestGetRoute
import com.evnevik.customer.data.model.response.ResponseGeocode
import com.evnevik.customer.data.model.response.ResponseRoute
import app.api.routing.ApiRoute

interface MapsApi {

    @ApiRoute(ApiType.GOOGLE_MAPS_BASE)
    @GET("maps/api/geocode/json")
    suspend fun geocode(
        @Query("latlng") latLng: String,
        @Query("key") token: String,
        @Query("language") language: String,
        @Query("result_type") resultType: String
    ): Response<ResponseGeocode>


    /**
     * Computes the route described by [abstractRequestBody].
     *
     * @return [ResponseRoute]
     */
    @ApiRoute(ApiType.GOOGLE_MAPS_ROUTE)
    @Headers(
        "Content-Type: application/json",
        "X-Goog-FieldMask: routes.duration,routes.distanceMeters,routes.polyline.encodedPolyline"
    )
    /**
     * The field mask header asks only for each route's duration, distance in meters and encoded
     * polyline.
     */
    @POST("directions/v2:computeRoutes")
    suspend fun computeRoutes(
        @Body abstractRequestBody: RequestGetRoute,
        @Header("X-Goog-Api-Key") token: String
    ): Response<ResponseRoute>

}

/*
 * Declares the Retrofit endpoint for one page of a customer's bookings on the region-0 API,
 * filtered by status and excluded states and sorted by pickup date.
 */
package app.bookings

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import app.api.routing.ApiRoute
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

public interface BookingsR0Api {

	/**
	 * Retrofit sends each element of excludedBookingStates as its own repeated query parameter.
	 */
	@GET("bookings")
	@Headers("Content-Type: application/vnd.evnevik.external+json;version=1.0")
	@ApiRoute(ApiType.REGION_0)
    public suspend fun fetchBookings(
		@Query("customerId") customerId: String,
		@Query("page") page: Int,
		@Query("size") size: Int,
		@Query("sortByPickupDate") sortByPickupDate: String,
		@Query("status") status: String,
		@Query("excludedBookingStates") excludedBookingStates: Array<out String>
	): Response<GetBookingsSuccess.R0Success>

}

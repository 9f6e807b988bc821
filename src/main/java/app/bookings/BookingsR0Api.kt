package app.bookings

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import app.api.routing.ApiRoute
import app.network.ApiResponse
import app.network.http.Get
import app.network.http.HeaderValues
import app.network.http.QueryParam

/**
 * Region-0 bookings endpoint; responses use the versioned vendor JSON content type.
 */
public interface BookingsR0Api {

	@Get("bookings")
	@HeaderValues("Content-Type: application/vnd.evnevik.external+json;version=1.0")
	@ApiRoute(ApiType.REGION_0)
    public suspend fun fetchBookings(
		@QueryParam("customerId") customerId: String,
		@QueryParam("page") page: Int,
		@QueryParam("size") size: Int,
		@QueryParam("sortByPickupDate") sortByPickupDate: String,
		@QueryParam("status") status: String,
		@QueryParam("excludedBookingStates") excludedBookingStates: Array<out String>
	): ApiResponse<GetBookingsSuccess.R0Success>

}

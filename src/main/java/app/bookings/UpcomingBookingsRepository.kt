package app.bookings

import android.text.format.DateUtils
import app.booking2.BookingStatusFilters
import app.booking2.BookingsWebService
import app.database.BaseRepository
import app.common.Preconditions
import app.database.ViewUtils
import app.customer.CustomerRepository
import app.environment.EnvironmentManager
import app.network.ApiResponse
import tenant.TenantRepository
import tenant2.TenantRegions
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.booking.region0.UpcomingBookingInfo
import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsR0Error
import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import com.evnevik.customer.data.model.table.Customer
import result.ErrorResult
import result.Result
import result.SuccessResult
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.NoWhenBranchMatchedException

public class UpcomingBookingsRepository : BaseRepository {

	public constructor(
		bookingsR0WebService: BookingsR0Api,
		bookingsWebService: BookingsWebService,
		customerRepository: CustomerRepository,
		tenantRepository: TenantRepository,
		environmentManager: EnvironmentManager
	) : super() {
		this.webService = bookingsR0WebService
		this.bookingsApi = bookingsWebService
		this.customerRepository = customerRepository
		this.tenantRepository = tenantRepository
		this.environmentManager = environmentManager
	}

	val webService: BookingsR0Api

	val bookingsApi: BookingsWebService

	val customerRepository: CustomerRepository

	val tenantRepository: TenantRepository

	val environmentManager: EnvironmentManager

	suspend fun fetchBookingsByStatus(
		status: String,
		page: Int = 0,
		ascending: Boolean = true,
		excludedStates: Array<out String> = emptyArray()
	): Result {
		// Any exception inside the block is reported as the generic status error given here.
		return execute(
			GetBookingsR0Error.Error("Error fetching bookings for status: $status")
		) {
			val customer: Customer? = customerRepository.getCustomer()
			if (customer == null) {
				ErrorResult(GetBookingsR0Error.Error("No customer available"))
			} else {
				val response: ApiResponse<*>

				// The feature flag chooses the API. The region-0 path sends the status and
				// caller's exclusions, while the legacy path maps the status to fixed exclusion
				// lists.
				if (Preconditions.instance().isEnabled("region0_get_bookings_enabled")) {
					val customerId: String = customer.customerId
					val sortOrder: String = if (ascending) "Ascending" else "Descending"
					response = webService.fetchBookings(
						customerId,
						page,
						10,
						sortOrder,
						status,
						excludedStates
					)
				} else {
					val excludedBookingStates: Array<String> = when (status) {
						"UPCOMING" -> BookingStatusFilters.UPCOMING
						"COMPLETED" -> BookingStatusFilters.COMPLETED
						"CANCELLED" -> BookingStatusFilters.CANCELLED
						else -> BookingStatusFilters.UPCOMING
					}
					val str: String = if (ascending) "ASC" else "DESC"
					response = bookingsApi.getBookings(
						page,
						10,
						str,
						excludedBookingStates
					)
				}
				if (response.raw.isSuccessful()) {
					// A success response is assumed to have a body; a null body throws, and
					// execute turns that into the error result.
					SuccessResult(response.body!!)
				} else {
					ErrorResult(GetBookingsR0Error.Error(response.raw.message))
				}
			}
		}
	}

	public suspend fun getUpcomingBookingInfo(): UpcomingBookingInfo {
		// Only the first page is read, so at most 10 bookings are counted.
		val result: Result = fetchBookingsByStatus("UPCOMING", 0, true)
		if (result is SuccessResult) {

			val bookings: GetBookingsSuccess = result.data as GetBookingsSuccess
			val isR0Success: Boolean = bookings is GetBookingsSuccess.R0Success

			val bookingsList: List<R0Booking> = if (bookings is GetBookingsSuccess.R0Success) {
				bookings.bookings
			} else if (bookings is GetBookingsSuccess.Success) {
				bookings.bookings.map {
					it.toR0Booking(environmentManager.environment, tenantRepository.currentTenant)
				}
			} else throw NoWhenBranchMatchedException()

			val nextBooking: R0Booking? =
				bookingsList.firstOrNull { ViewUtils.isUpcoming(it.pickupTime, tenantRepository.currentTenant) }

			val pickupTime = nextBooking?.pickupTime
			val pickupTimeInfo = pickupTime?.let {
				// The pickup is shown in the tenant's time zone as a 24-hour time without a
				// leading zero, for example "9:05".
				ZonedDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
					.withZoneSameInstant(TenantRegions.timezoneOf(tenantRepository.currentTenant))
					.format(DateTimeFormatter.ofPattern("H:mm"))
			}
			val totalBookings = bookingsList.size
			val pickupTimeMoment =
				if (pickupTime != null) DateUtils.isToday(ViewUtils.toEpochMillis(pickupTime, tenantRepository.currentTenant)) else null
			val pickupBookingId = nextBooking?.bookingId
			val pickupRegionCode: String? = tenantRepository.currentTenant?.id
			val hasMoreResults: Boolean = if (bookings is GetBookingsSuccess.R0Success)
				// Two or more pages means results exist beyond the first page of 10.
				bookings.totalPages >= 2
			else if (bookings is GetBookingsSuccess.Success) {
				bookings.hasNextPage
			} else throw NoWhenBranchMatchedException()

			val isEarlyBookingEligible: Boolean = if (pickupTime != null) ViewUtils.isEarlyBookingEligible(
				pickupTime,
				tenantRepository.currentTenant
			) else false

			return UpcomingBookingInfo(
				pickupTimeInfo,
				totalBookings,
				pickupTimeMoment,
				pickupBookingId,
				pickupRegionCode,
				hasMoreResults,
				isEarlyBookingEligible,
			)

		} else {
			// Any failure yields default info instead of an exception.
			return UpcomingBookingInfo()
		}
	}

}

/*
 * Declares the Retrofit endpoints for bookings, ride-sharing sessions and call details. Every
 * method sends the same vendor Content-Type header and carries an ApiRoute tag, which is TENANT
 * for all but getCallDetails, which uses USER_GATEWAY. The suspend methods return Response, so
 * HTTP errors come back as a non-successful Response rather than an exception, and callers check
 * isSuccessful. Only cancelBooking returns a plain Call. Only createRideSharingSession exchanges
 * raw bodies, which BookingRepository encodes and decodes with kotlinx Json.
 */
package app.booking2

import com.evnevik.customer.data.api.ApiType
import com.evnevik.customer.data.model.booking.tenant.MaskedPhone
import com.evnevik.customer.data.model.payment.PaymentDetails
import com.evnevik.customer.data.model.request.RequestCancelBooking
import com.evnevik.customer.data.model.request.RequestCreateBooking
import com.evnevik.customer.data.model.request.RequestRating
import com.evnevik.customer.data.model.request.RequestUpdateBookingPayment
import com.evnevik.customer.data.model.request.RequestUpdateDateTime
import com.evnevik.customer.data.model.request.RequestUpdatePickup
import com.evnevik.customer.data.model.result.cancellationStatus.CancellationStatus
import com.evnevik.customer.data.model.result.createBooking.CreateBookingSuccess
import com.evnevik.customer.data.model.result.getBooking.GetBookingSuccess
import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import com.evnevik.customer.data.model.result.updatePickupDateTime.UpdatePickupDateTimeSuccess
import app.api.routing.ApiRoute
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingsWebService {

    /**
     * Retrofit repeats bookingStatus once per array element, so statuses s1 and s2 give
     * bookingStatus=s1&bookingStatus=s2. page and limit pass through unchecked.
     */
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    @GET("bookings")
    suspend fun getBookings(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("sortByPickupDate") sortByPickupDate: String,
        @Query("bookingStatus") statuses: Array<String>,
    ): Response<GetBookingsSuccess.Success>

    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    @POST("bookings")
    suspend fun createBooking(@Body createBookingRequest: RequestCreateBooking): Response<CreateBookingSuccess.Success>

    /**
     * This one is not suspend: the returned Call sends nothing until the caller runs execute or
     * enqueue, and its raw ResponseBody must then be read or closed.
     */
    @ApiRoute(ApiType.TENANT)
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @PATCH("bookings/{id}/cancel")
    fun cancelBooking(
        @Path("id") bookingId: Int,
        @Body cancelBooking: RequestCancelBooking,
    ): Call<ResponseBody>

    /**
     * The bookingId argument fills the {id} segment, so 42 gives bookings/42/pickup-time.
     */
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    @PATCH("bookings/{id}/pickup-time")
    suspend fun updatePickupDateTime(
        @Path("id") bookingId: Int,
        @Body updateBooking: RequestUpdateDateTime,
    ): Response<UpdatePickupDateTimeSuccess.Success>

    /**
     * Returns a raw ResponseBody that the caller must read or close.
     */
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    @PATCH("bookings/{id}/pickup")
    suspend fun updatePickup(
        @Path("id") id: Int,
        @Body updatePickup: RequestUpdatePickup,
    ): Response<ResponseBody>

    /**
     * The success body has the shape that BookingRepository.mapToBooking reads.
     */
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @ApiRoute(ApiType.TENANT)
    @GET("bookings/{id}")
    suspend fun getBooking(@Path("id") id: Int): Response<GetBookingSuccess.Success>

    @ApiRoute(ApiType.USER_GATEWAY)
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @GET("call-redirection/call-details")
    suspend fun getCallDetails(): Response<MaskedPhone>

    /**
     * Response<Unit> discards any body, so success is judged only by the status code.
     */
    @ApiRoute(ApiType.TENANT)
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @POST("bookings/{id}/rating")
    suspend fun rateBooking(
        @Path("id") id: Int,
        @Body requestRating: RequestRating
    ): Response<Unit>

    /**
     * The reply to this PUT is parsed as PaymentDetails.
     */
    @ApiRoute(ApiType.TENANT)
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @PUT("bookings/{id}/payment")
    suspend fun updateBookingPayment(
        @Path("id") id: Int,
        @Body requestUpdateBookingPayment: RequestUpdateBookingPayment
    ): Response<PaymentDetails>

    @ApiRoute(ApiType.TENANT)
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @GET("bookings/{bookingId}/cancellation-check")
    suspend fun getCancellationStatus(
        @Path("bookingId") bookingId: Int
    ): Response<CancellationStatus>

    /**
     * A link and a code that let someone else follow the booking. Its request and reply
     * (RequestRideSharingSession, RideSharingSession) are kotlinx-serialized, so both go raw.
     */
    @ApiRoute(ApiType.TENANT)
    @Headers("Content-Type: application/vnd.sampletaxi.external+json;version=1.0")
    @POST("ride-sharing/sessions")
    suspend fun createRideSharingSession(@Body request: RequestBody): Response<ResponseBody>
}

package app.booking2

import androidx.lifecycle.n0_2
import api.ApiCall
import api.ApiCallback
import api.ApiResponse
import com.evnevik.customer.data.model.response.ResponseCancelBooking

/**
 * Any non-successful HTTP response is reported the same way as a transport failure.
 */
internal class CancelBookingCallback(val result: n0_2<ResponseCancelBooking>) : ApiCallback{
    override fun onFailure(call: ApiCall, throwable: Throwable) {
        result.k(ResponseCancelBooking.Failure)
        // we're dealing with a failure scenario
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        if(response.raw.isSuccessful) {
            result.k(ResponseCancelBooking.Success)
        } else {
            result.k(ResponseCancelBooking.Failure)
        }
    }
}

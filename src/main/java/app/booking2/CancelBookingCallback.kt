/*
 * Retrofit callback that turns a cancel-booking request's outcome into a value on the LiveData it
 * is given: Success for a 2xx HTTP status and Failure otherwise.
 */
package app.booking2

import androidx.lifecycle.MutableLiveData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.evnevik.customer.data.model.response.ResponseCancelBooking

internal class CancelBookingCallback(val result: MutableLiveData<ResponseCancelBooking>) : Callback<ResponseBody> {
    /**
     * Reached when no HTTP response arrived, for example on a network error, so the result is
     * Failure.
     */
    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        result.setValue(ResponseCancelBooking.Failure)
        // we're dealing with a failure scenario
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Only the status code decides the result; the response body is never read.
        if(response.raw().isSuccessful) {
            result.setValue(ResponseCancelBooking.Success)
        } else {
            result.setValue(ResponseCancelBooking.Failure)
        }
    }
}

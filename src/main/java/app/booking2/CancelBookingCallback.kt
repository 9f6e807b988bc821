/*
 * Turns an API callback into a cancel-booking outcome on the given LiveData. Only a response whose
 * raw HTTP result is successful gives Success. Transport failures and unsuccessful responses both
 * give Failure.
 */
package app.booking2

import androidx.lifecycle.MutableLiveData
import api.ApiCall
import api.ApiCallback
import api.ApiResponse
import com.evnevik.customer.data.model.response.ResponseCancelBooking

internal class CancelBookingCallback(val result: MutableLiveData<ResponseCancelBooking>) : ApiCallback{
    override fun onFailure(call: ApiCall, throwable: Throwable) {
        result.setValue(ResponseCancelBooking.Failure)
        // we're dealing with a failure scenario
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        if(response.raw.isSuccessful) {
            result.setValue(ResponseCancelBooking.Success)
        } else {
            result.setValue(ResponseCancelBooking.Failure)
        }
    }
}

/*
 * Launches BookingFlightActivity with a BookingFlightData input and maps its result back to
 * BookingFlightData or null. The input goes out under extra_booking_flight_data, but the result is
 * read from extra_result_flight_data, so the activity must set that key when it finishes.
 */
package app.stops

import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.evnevik.customer.data.model.iodata.BookingFlightData
import com.evnevik.customer.ui.main.booking.fullscreen.BookingFlightActivity

class BookingFlightContract : ActivityResultContract<BookingFlightData, BookingFlightData?>() {
    override fun createIntent(context: android.content.Context, input: BookingFlightData): android.content.Intent {
        val data = input
        return android.content.Intent(context, BookingFlightActivity::class.java)
            .putExtra("extra_booking_flight_data", data)
    }

    override fun parseResult(resultCode: Int, intent: android.content.Intent?): BookingFlightData? =
        when (resultCode) {
            // RESULT_OK with no intent, or with a missing or mistyped extra, still gives null.
            android.app.Activity.RESULT_OK -> intent?.let {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    androidx.core.content.IntentCompat.getParcelableExtra(it, "extra_result_flight_data", BookingFlightData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<Parcelable>("extra_result_flight_data") as? BookingFlightData
                }
            }

            // Code 333 builds a fixed value without reading the intent, and any other code gives
            // null.
            333 -> BookingFlightData("", false, false, true)
            else -> null
        }
}

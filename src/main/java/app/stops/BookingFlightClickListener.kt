/*
 * Click handler for the booking flight screen, whose kind picks between closing the activity and
 * refreshing its flight.
 */
package app.stops

import android.view.View
import androidx.lifecycle.t1_2
import com.evnevik.customer.ui.main.booking.fullscreen.BookingFlightActivity

class BookingFlightClickListener(
    private val activity: BookingFlightActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The inline onClicks, in order:
        //   0: activity.finish()
        //   otherwise: t1_2.t0(activity); activity.refreshFlight()
        if (kind == 0) {
            activity.finish()
        } else {
            t1_2.t0(activity)
            // The refresh only runs after t1_2.t0 has been given the activity.
            activity.refreshFlight()
        }
    }
}

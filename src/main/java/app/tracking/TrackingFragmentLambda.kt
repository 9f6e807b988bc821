/*
 * Runs one of three actions on the fragment, chosen by type: reading the booking id, polling
 * tracking data, or fetching the vibrator service. Type 1 polls by scheduling a fresh type-1
 * instance after a remote-config delay, so each run queues the next.
 */
package app.tracking

import android.os.Vibrator
import com.evnevik.customer.tracking.BookingConfirmedFragment
import java.util.concurrent.TimeUnit
import app.database.launchDelayedOnViewLifecycle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Lambdas of BookingConfirmedFragment, chosen by [type].
 */
class TrackingFragmentLambda(
    private val fragment: BookingConfirmedFragment,
    private val type: Int
) : Function0<Any?> {
    
    override fun invoke(): Any? {
        return when (type) {
            0 -> fragment.navArgs.bookingId // bookingId
            1 -> { // reloads the tracked booking and schedules the next poll
                // The load is skipped while no activity is attached, but the next poll is still
                // scheduled below.
                if (fragment.getActivity() != null) {
                    fragment.getTrackingViewModel().loadTrackingData(fragment.getBookingId())
                }
                // Read as seconds and turned into milliseconds below, so 30 gives a 30000 ms
                // delay.
                val timeToPoll = FirebaseRemoteConfig.getInstance().getLong("time_to_poll_tracked_booking")
                launchDelayedOnViewLifecycle(
                    fragment,
                    TimeUnit.SECONDS.toMillis(timeToPoll.toLong())
                ) { TrackingFragmentLambda(fragment, 1)() }
                Unit
            }
            else -> { // vibrator service
                fragment.requireContext().getSystemService("vibrator") as Vibrator
            }
        }
    }
}

package app.rides.editflow

import app.database.FragmentTimers
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import app.profile.verify.RouteDirections
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * index picks the job: 0 reads the booking argument, 1 runs the waiting-time refresh, anything
 * else reads the tenant id.
 */
class EditDateTimeArgsLambda(val fragment: EditDateTimeFragment, val index: Int) :
    Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> return RouteDirections.fromBundle(fragment.requireArguments()).booking
            1 -> {
                // Refreshes with the pickup waypoint, then schedules the next refresh
                val pickup = fragment.booking.pickupWaypoint
                // The refresh is skipped while the fragment is detached or has no pickup, but the
                // next one is still scheduled.
                if (fragment.activity != null && pickup != null) {
                    fragment.viewModel.updatePickupWaypoint(pickup)
                }

                val refreshSeconds = FirebaseRemoteConfig.getInstance().getLong("waiting_time_refresh_seconds")
                // Reschedules itself with a new instance, so refreshing repeats every configured
                // number of seconds while FragmentTimers keeps it running.
                FragmentTimers.runDelayed(
                    fragment,
                    TimeUnit.SECONDS.toMillis(refreshSeconds),
                    EditDateTimeArgsLambda(fragment, 1)
                )
                return Unit
            }
            else -> return RouteDirections.fromBundle(fragment.requireArguments()).tenantId
        }
    }
}

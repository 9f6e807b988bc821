/*
 * Supplies values for the date-editing fragment by index. Index 0 reads the booking from the
 * fragment arguments, any index above 1 reads the tenant id, and index 1 runs a location refresh
 * that repeats itself.
 */
package app.rides.editflow

import app.database.launchDelayedOnViewLifecycle
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class EditDateTimeArgsLambda(val fragment: EditDateTimeFragment, val index: Int) :
    Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> return EditDateTimeArgs.fromBundle(fragment.requireArguments()).booking
            1 -> {
                // Refreshes with the pickup waypoint, then schedules the next refresh
                val pickup = fragment.booking.pickupWaypoint
                if (fragment.activity != null && pickup != null) {
                    fragment.viewModel.updateLocation(pickup)
                }

                // The delay comes from remote config in seconds: a value of 30 schedules the next
                // run after 30000 ms, and a value of 0 gives a 0 ms delay.
                val refreshSeconds = FirebaseRemoteConfig.getInstance().getLong("waiting_time_refresh_seconds")
                // Each run queues a new index-1 instance through the view-lifecycle launcher, and
                // that is what makes the refresh repeat.
                launchDelayedOnViewLifecycle(
                    fragment,
                    TimeUnit.SECONDS.toMillis(refreshSeconds)
                ) { EditDateTimeArgsLambda(fragment, 1).invoke() }
                return Unit
            }
            else -> return EditDateTimeArgs.fromBundle(fragment.requireArguments()).tenant.id
        }
    }
}

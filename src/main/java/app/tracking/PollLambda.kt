/*
 * Runs one of two tasks on a tracking fragment, chosen by branch. Branch 0 is one polling step: it
 * reloads tracking data only while the fragment is attached and has a booking, then schedules
 * another branch 0 run after the remote-config interval in seconds, which is read again each time.
 * Any other branch builds the 3DS2 configuration from the view model's URL provider and returns
 * it.
 */
package app.tracking

import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import app.database.launchDelayedOnViewLifecycle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal class PollLambda(
    val fragment: BaseTrackingFragment,
    val branch: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (branch) {

        0 -> {
            if (fragment.activity != null && fragment.booking != null)
                fragment.trackingViewModel.loadTrackingData(fragment.trackedBookingId)
            val interval = FirebaseRemoteConfig.getInstance().getLong("time_to_poll_tracked_booking")
            launchDelayedOnViewLifecycle(
                fragment,
                TimeUnit.SECONDS.toMillis(interval)
            ) { PollLambda(fragment, 0)() }
            // Each run schedules its successor before returning, so polling continues even when
            // the reload was skipped.
            Unit
        }

        else -> Adyen3DS2Configuration.Builder(
            fragment.requireContext(),
            fragment.trackingViewModel.urlProvider.url
        ).setEnvironment(fragment.trackingViewModel.urlProvider.environment)
            .build()
    }
}

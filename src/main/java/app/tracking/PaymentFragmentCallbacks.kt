/*
 * Handles two results for a tracking fragment: an edited booking passed back as a fragment result,
 * and action data from an Adyen checkout activity. An edited booking is stored on the fragment and
 * in its view model, and the screen for its payment method is shown; card payments also schedule a
 * delayed payment poll.
 */
package app.tracking

import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.data.model.booking.tenant.Booking
import java.util.Timer
import java.util.concurrent.TimeUnit
import app.task.PollPaymentTask
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class PaymentFragmentCallbacks(private val fragment: BaseTrackingFragment) :
    ActivityResultCallback<ActionComponentData?>,
    FragmentResultListener {


    override fun onFragmentResult(
        requestKey: String,
        result: Bundle
    ) {
        // From API 33 the typed lookup is used; older versions use the deprecated untyped one with
        // a safe cast, so a value of another type gives null.
        val booking = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.getParcelable(
                "edit_payment_bundle_key",
                Booking::class.java
            )
        } else {
            @Suppress("DEPRECATION") result.getParcelable(
                "edit_payment_bundle_key"
            ) as? Booking
        }

        // A missing or unreadable booking leaves the fragment unchanged.
        if (booking != null) {
            fragment.booking = booking
            fragment.trackingViewModel.refreshTrackingState()
            fragment.trackingViewModel.updateBooking(booking)

            when (booking.paymentMethod) {
                "ACCOUNT" ->{
                    fragment.showAccountPayment()
                }
                "GOOGLEPAY" -> {
                    fragment.showPaymentPrompt()
                }
                "CARD" -> {
                    val timer = Timer()
                    // The remote value is in seconds, so 5 becomes 5000 ms.
                    val delay =
                        TimeUnit.SECONDS.toMillis(
                            FirebaseRemoteConfig.getInstance().getLong("delay_to_poll_payment")
                        ) // Configured delay before polling the card payment

                    timer.schedule(
                        PollPaymentTask(fragment, 1),
                        delay
                    )

                    fragment.showCancelled()
                }

                "CASH" -> {
                    fragment.showRideStarted()
                }
            }
            // Runs for every non-null booking, including payment methods not matched above.
            fragment.showNoShowFee()
        }
    }

    override fun onActivityResult(result: ActionComponentData?) {
        // Without action data, tracking data for the tracked booking is reloaded instead.
        if (result != null) {
            fragment.trackingViewModel.handleActionData(result)
        } else {
            fragment.trackingViewModel.loadTrackingData(fragment.trackedBookingId)
            fragment.trackingViewModel.refreshTrackingState()
        }
    }
}

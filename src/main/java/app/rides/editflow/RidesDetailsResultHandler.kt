/*
 * Receives results for the rides details screen from two sources. A fragment result carries an
 * edited booking: the handler stores it on the fragment, reloads details, passes it to the
 * bookings repository, then redraws the payment text for the new method and the prices. A card
 * payment also schedules one delayed poll task. An activity result is handled according to the
 * delegation id, either as an integer code or as a payment action payload, with a fallback that
 * reloads status and details.
 */
package app.rides.editflow

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import ui.banner.BannerError
import ui.banner.BannerPopup
import app.database.CoroutineLaunchers
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.ecabsmobileapplication.R
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import rides.viewmodel.jobs.SubmitPaymentActionJob
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.navigation.fragment.NavHostFragment

/**
 * A delegationId of 0 treats the result as an integer code; any other value treats it as payment
 * action data.
 */
class RidesDetailsResultHandler(
    private val fragment: RidesDetailsFragment,
    private val delegationId: Int  // selects which callback variant runs
) : ActivityResultCallback<Any?>, FragmentResultListener {
    override fun onFragmentResult(paramString: String, paramBundle: Bundle) {
        // Check getParcelable method signature change : TIRAMISU
        val booking: Booking? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BundleCompat.getParcelable(
                paramBundle,
                "edit_payment_bundle_key",
                Booking::class.java
            )
        } else {
            // On older versions the untyped lookup is cast with as?, so a missing key or a value
            // of another type yields null and nothing changes.
            @Suppress("DEPRECATION")
            paramBundle.getParcelable<Parcelable>("edit_payment_bundle_key") as? Booking
        }
        if (booking != null) {
            fragment.booking = booking
            //We load the details again.
            fragment.rideDetailsViewModel.loadDetails()
            fragment.rideDetailsViewModel.bookingsRepository.bookingUpdate(booking)

            // Payment methods other than these four strings change only the price views below.
            when(booking.paymentMethod){
                "CASH"-> {
                    fragment.showCashPayment(fragment.binding?.paymentMethodText)
                }

                "ACCOUNT"-> {
                    fragment.showAccountPayment(fragment.binding?.paymentMethodText)
                }

                "GOOGLEPAY"-> {
                    // With no binding, the icon and label are skipped.
                    fragment.binding?.paymentMethodText?.let {
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_google_pay_mark_36dp,
                            0,
                            0,
                            0
                        )
                        it.setText(fragment.requireContext().getString(R.string.payment_method_google_pay))
                    }
                }

                "CARD"-> {
                    val timer = Timer()
                    // The remote-config value is in seconds, so 5 becomes 5000 ms. The task runs
                    // once after that delay, on the timer's own thread.
                    val delayInSeconds =
                        FirebaseRemoteConfig.getInstance().getLong(
                            "delay_to_poll_payment"
                        )
                    timer.schedule(
                        PaymentPollTask(fragment, 0),
                        TimeUnit.SECONDS.toMillis(delayInSeconds)
                    )
                    fragment.showCardPayment(fragment.binding?.paymentMethodText)
                }
            }
            fragment.updatePriceViews()
        }
    }

    override fun onActivityResult(result: Any?) {
        when (delegationId) {
            0 -> {
                // The cast expects an Int or null. A null result, or any code other than 666, 667
                // and 668, does nothing.
                val resultCode = result as Int?
                when (resultCode) {
                    668 -> {
                        fragment.requireActivity().finish()
                    }

                    // Pops back to the rides destination and keeps it on the stack, since
                    // inclusive is false.
                    667 -> {
                        //Navigate to Rides fragment
                        NavHostFragment.findNavController(fragment).popBackStack(
                            R.id.ridesFragment,
                            false
                        )
                    }

                    // Shows an error banner on the root view, which needs the binding to be
                    // non-null.
                    666 -> {
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(
                                fragment.getString(R.string.ride_cancel_failed)
                            )
                        ).show(fragment.binding!!.root)
                    }
                }
            }
            else -> {
                // A non-null payload is submitted on the IO dispatcher in the view model's scope;
                // without one, the ride status and details are reloaded instead.
                val data = result as ActionComponentData?
                data?.let {
                    //If we have a payload, we submit a payment
                    val model = fragment.rideDetailsViewModel
                    CoroutineLaunchers.launch(
                        model.viewModelScope,
                        Dispatchers.IO,
                        null,
                        SubmitPaymentActionJob(model, it, null),
                        2
                    )
                } ?: run {
                    fragment.rideDetailsViewModel.loadRideStatus(fragment.booking.bookingId)
                    fragment.rideDetailsViewModel.loadDetails()
                }
            }
        }
    }
}

package app.cancellation

import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.t1_2
import app.compat.BundleParcelables
import com.evnevik.customer.data.model.cancellation.CancellationData
import com.evnevik.customer.feature.rides.ui.cancel_ride.CancellationWarningDialog
import com.ecabsmobileapplication.R
import kotlin.jvm.internal.Lambda
import androidx.navigation.fragment.NavHostFragment

/**
 * Mode 0 supplies the dialog's cancellation data; mode 1 continues to the cancel screen; any other
 * mode closes the dialog.
 */
class CancellationWarningLambda(
        private val dialog: CancellationWarningDialog,
        private val mode: Int
) : Function0<Any?>, Lambda<Any?>(0) {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // Reads the cancellation data passed in the dialog arguments
                val arguments = dialog.arguments
                val data: CancellationData? = if (arguments != null) {
                    // API 33 and later use the typed getter; older versions fall back to the
                    // untyped one with a safe cast.
                    if (Build.VERSION.SDK_INT >= 33) {
                        BundleParcelables.getParcelable(arguments, "cancellation_data", CancellationData::class.java)
                    } else {
                        arguments.getParcelable<Parcelable>("cancellation_data") as? CancellationData
                    }
                } else {
                    null
                }
                // Throws when the arguments or the "cancellation_data" entry are missing or of the
                // wrong type.
                return data!!
            }
            1 -> {
                onAction()
                return Unit
            }
            else -> {
                onAction()
                return Unit
            }
        }
    }

    private fun onAction() = when (mode) {
        1 -> {
            val cd = dialog.cancellationData.value
            val booking = cd.booking
            val previousDestination = booking.assignedVehicle?.previousDestination

            // A previous destination on the assigned vehicle marks the driver as busy, which
            // selects the analytics event.
            t1_2.D0(dialog.requireContext(), if (previousDestination != null) "cancel_ride_from_driver_busy" else "cancel_ride_from_track_pickup", null)
            t1_2.D0(dialog.requireContext(), "cancellation_fee_continue", null)
            dialog.cancelRideLauncher.launch(cd.booking)
            // Runs right after launch so the cancel screen slides in from the bottom.
            dialog.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        }
        else -> {
            NavHostFragment.findNavController(dialog).popBackStack()
        }
    }
}

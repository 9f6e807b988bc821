/*
 * Handles the outcome of a call-driver request on the tracking pickup screen. It first puts the
 * call button back in its idle state, then either dials or shows an error banner. Mode 0 expects
 * the phone number as a String and passes it to the hosting CoreActivity's dialNumber. Any other
 * mode expects a string resource id as a Number and shows that text in a banner over the binding's
 * root.
 */
package app.tracking

import ui.banner.BannerError
import ui.banner.BannerPopup
import androidx.core.content.ContextCompat
import core.CoreActivity
import com.evnevik.customer.tracking.TrackingPickupFragment
import com.ecabsmobileapplication.R
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Lambda
import com.ecabsmobileapplication.databinding.FragmentTrackingPickupBinding as TrackingPickupBinding
import app.database.hide

// Restores the call-driver button; mode 0 then calls the received number, other modes show the received message.
class CallDriverHandler(
    val binding: TrackingPickupBinding,
    val fragment: TrackingPickupFragment,
    val mode: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * Both branches restore the same label, icon and enabled state and hide the progress bar
     * before acting, so the button is usable again whatever the outcome. If value does not match
     * the type the mode expects, the cast throws.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val numberToCall = value as String
                binding.btnCallDriver.setText(R.string.car_tracking_call_driver)
                (binding.btnCallDriver as MaterialButton).setIcon(
                    ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_phone_mono900_24dp)
                )
                (binding.btnCallDriver as MaterialButton).setEnabled(true)
                binding.progressBarCallDriver.hide()
                (fragment.requireActivity() as CoreActivity).dialNumber(numberToCall)
            }

            else -> {
                // Going through Number, then toInt, lets any boxed numeric type carry the resource
                // id.
                val messageRes = (value as Number).toInt()
                binding.btnCallDriver.setText(R.string.car_tracking_call_driver)
                (binding.btnCallDriver as MaterialButton).setIcon(
                    ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_phone_mono900_24dp)
                )
                (binding.btnCallDriver as MaterialButton).setEnabled(true)
                binding.progressBarCallDriver.hide()
                BannerPopup(
                    fragment.requireContext(),
                    BannerError(fragment.getString(messageRes))
                ).show(binding.root)
            }
        }
    }
}

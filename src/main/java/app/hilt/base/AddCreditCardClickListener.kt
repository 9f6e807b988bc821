/*
 * Routes clicks on the add-card screen to one of four branches chosen by the clickType fixed at
 * construction: 0 opens the scanner path, 1 and 2 start a CardInfoLauncher with argument 0 or 1,
 * and any other value validates the entered card number, expiry date and CVV. Each branch runs
 * inside with(fragment), so the fragment must be attached for requireContext and requireActivity,
 * and the last branch also needs a non-null binding.
 */
package app.hilt.base

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.t1_2
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.database.launchWithDelay
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.ecabsmobileapplication.R

internal class AddCreditCardClickListener(private val fragment: AddCreditCardFragment, private val clickType: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(fragment) {
            when (clickType) {
                // Opens the card scanner, or asks for the camera permission first
                0 -> {
                    if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        findNavController().navigate(
                            ActionOnlyNavDirections(R.id.action_global_creditCardScanFragment),
                        )
                        // Once permission is granted and navigation to the scanner has happened,
                        // the "pref_camera_permission_requested" flag in the private
                        // "evnevik_prefs" store is reset to false.
                        requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE).edit()
                            .putBoolean("pref_camera_permission_requested", false).apply()
                    } else {
                        findNavController().navigate(
                            ActionOnlyNavDirections(R.id.action_global_cameraPermissionBottomSheet),
                        )
                    }
                }

                1 -> {
                    t1_2.t0(requireActivity())
                    // view is force-unwrapped, so a null view throws here; the launcher is built
                    // inside the block passed to launchWithDelay with 200L, not immediately.
                    view!!.launchWithDelay(200L) { CardInfoLauncher(fragment, 0)() }
                }

                2 -> {
                    t1_2.t0(requireActivity())
                    view!!.launchWithDelay(200L) { CardInfoLauncher(fragment, 1)() }
                }

                // Submits the entered card details
                else -> {
                    t1_2.t0(requireActivity())
                    // The fragment's error state is reset before validateCardDetails reads the
                    // three fields.
                    clearErrorState()
                    viewModel.validateCardDetails(
                        binding!!.textInputCardNumber.text,
                        binding!!.textInputExpDate.text,
                        binding!!.editCVV.text.toString(),
                    )
                }
            }
        }
    }
}

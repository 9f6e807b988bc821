package callbacks

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.fragment.NavHostFragment
import com.ecabsmobileapplication.R
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment

/**
 * Result of the runtime permission requests of the onboarding overlays: kind 22 the location
 * overlay, any other kind the notifications overlay.
 */
class PermissionResultHandler(
    private val target: Any,
    private val kind: Int,
) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        when (kind) {
            22 -> {
                val fragment = target as OverlayPermissionLocationFragment
                val granted = result.values.any { it }
                // A refusal the system will not ask about again is remembered, so the next tap on
                // "turn on" opens the app settings instead.
                if (!granted && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    fragment.requireContext()
                        .getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("pref_location_dont_ask_again", true)
                        .apply()
                }
                fragment.navigateToNextStep()
            }

            else -> {
                // Granted or not, the booking flow continues on the main overlay.
                val fragment = target as androidx.fragment.app.Fragment
                NavHostFragment.findNavController(fragment).navigate(R.id.action_global_overlay1, null, null)
            }
        }
    }
}

/*
 * Handles the two buttons of the location-permission overlay: action 0 asks for location access,
 * and any other action moves to the next step. For action 0 it starts a device location-settings
 * check against a high-accuracy request and hands failures to LocationSettingsListener with index
 * 2. Without waiting for that check, it then either opens the app's system settings page, when a
 * stored flag says not to ask again, or launches the fragment's request for fine and coarse
 * location permission.
 */
package app.booking.nav

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import listeners.LocationSettingsListener

class OverlayPermissionClickListener(
    val fragment: OverlayPermissionLocationFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The request asks for updates every 2000 ms, no faster than every 1000 ms and
                // only after at least 1 m of movement. Here it only describes which device
                // settings are needed.
                val request = LocationRequest.Builder(2000)
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .setMinUpdateIntervalMillis(1000)
                    .setMinUpdateDistanceMeters(1f)
                    .build()

                val callRaw = LocationSettingsRequest.Builder()
                    .addLocationRequest(request)
                    .build()

                LocationServices.getSettingsClient(fragment.requireActivity())
                    .checkLocationSettings(callRaw)
                    .addOnFailureListener(LocationSettingsListener(fragment, 2))

                val sharedPrefs =
                    fragment.requireContext()?.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                // A missing preferences object or key counts as false, so the system permission
                // dialog is the default path.
                val neverAsk =
                    sharedPrefs?.getBoolean("pref_location_dont_ask_again", false) ?: false

                if (neverAsk) {
                    // Permission permanently denied — open the app settings
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // NEW_TASK makes the settings screen open in its own task.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data =
                            Uri.fromParts("package", fragment.requireContext().packageName, null)
                    }
                    fragment.startActivity(intent)
                } else {
                    val permissions = arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    fragment.permissionLauncher.launch(permissions)
                }

            }

            else -> {
                fragment.navigateToNextStep()
            }
        }
    }
}

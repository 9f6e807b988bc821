package core

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base of the app's activities: logging of the screens shown, and the checks that screens make
 * before they ask for the device's location.
 */
abstract class CoreActivity : AppCompatActivity() {

    /** Opens the phone's dialer with the number filled in. */
    fun dialNumber(number: String) {
        startActivity(Intent(Intent.ACTION_DIAL, "tel:$number".toUri()))
    }

    /** Leaves a breadcrumb that the screen was opened. */
    fun logScreen(name: String) {
        Log.i("Screen", name)
    }

    /** Reports the screen to analytics as a screen view. */
    fun logScreenView(name: String) {
        FirebaseAnalytics.getInstance(this).logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to name, FirebaseAnalytics.Param.SCREEN_CLASS to javaClass.simpleName)
        )
    }

    fun isPlayServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

    fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

package listeners

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment

/**
 * Failure of the location settings check: when the settings can be fixed in place, the system
 * dialog to switch location on is shown (request 600, which the main screen handles).
 */
class LocationSettingsListener(
    private val fragment: OverlayPermissionLocationFragment,
    private val kind: Int,
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        if (exception is ResolvableApiException) {
            exception.startResolutionForResult(fragment.requireActivity(), 600)
        }
    }
}

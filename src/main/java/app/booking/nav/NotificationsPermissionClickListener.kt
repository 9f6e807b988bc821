package app.booking.nav

import android.view.View
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionNotificationsFragment
import com.ecabsmobileapplication.R
import androidx.navigation.fragment.NavHostFragment

class NotificationsPermissionClickListener(
    val fragment: OverlayPermissionNotificationsFragment,
    val kind: Int
) : View.OnClickListener {
    public override fun onClick(view: View?) {
        // Kind 0 runs the notification check; any other kind skips it and goes straight to the
        // first overlay.
        if (this.kind != 0) {
            NavHostFragment.findNavController(fragment).navigateToAction(
                R.id.action_global_overlay1,
                null,
                null
            )
        } else {
            fragment.checkNotificationsAndNavigate()
        }
    }
}

package app.booking.nav

import android.view.View
import app.database.NavHelper
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionNotificationsFragment
import com.ecabsmobileapplication.R

class NotificationsPermissionClickListener(
    val fragment: OverlayPermissionNotificationsFragment,
    val kind: Int
) : View.OnClickListener {
    public override fun onClick(view: View?) {
        // Kind 0 runs the notification check; any other kind skips it and goes straight to the
        // first overlay.
        if (this.kind != 0) {
            NavHelper.findNavController(fragment).navigateToAction(
                R.id.action_global_overlay1,
                null,
                null
            )
        } else {
            fragment.checkNotificationsAndNavigate()
        }
    }
}

package mainscreen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.main.MainActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Clicks on the main screen's drawer entries: each opens its section, the call entry dials the
 * call centre and drive-with-us writes to the contact address. The drawer closes after a click.
 */
class MainClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (view.id) {
            R.id.navProfile -> open("com.evnevik.customer.feature.profile.ui.ProfileActivity")
            // The rides screen may answer a ride to book again
            R.id.navRides -> activity.rebookLauncher.launch(Intent().setClassName(activity, "com.evnevik.customer.feature.rides.ui.RidesActivity"))
            R.id.navPayments, R.id.navB2BAccount -> open("com.evnevik.customer.feature.payments.ui.PaymentActivity")
            R.id.navPromotions -> open("com.evnevik.customer.feature.promotions.ui.PromotionsActivity")
            R.id.navAbout -> open("com.evnevik.customer.feature.about.ui.AboutActivity")
            R.id.navCall -> {
                val number = FirebaseRemoteConfig.getInstance().getString("call_centre_tel_number")
                try {
                    activity.startActivity(Intent(Intent.ACTION_DIAL, "tel:$number".toUri()))
                } catch (_: ActivityNotFoundException) {
                    activity.showErrorSnackbar(activity.getString(R.string.error_generic))
                }
            }
            R.id.btnDriveWithUs -> activity.sendContactEmail()
            R.id.navVerification -> activity.navController.navigate(VerificationAction())
        }
        (activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
    }

    private fun open(className: String) {
        activity.startActivity(Intent().setClassName(activity, className))
    }
}

/*
 * Click handler for the referral screen: mode 0 goes back through the back dispatcher, and any
 * other mode shares a store link to this app.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.evnevik.customer.feature.loyalty.ui.activity.ReferralActivity

class ReferralClickListener(private val activity: ReferralActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                // The link is built from the running package name, not a fixed id.
                val appPackageName = activity.packageName
                val shareMessage =
                    "https://play.google.com/store/apps/details?id=$appPackageName"
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_TEXT, shareMessage)
                share.type = "text/plain"
                // The plain-text type limits the chooser to apps that accept text, and the title
                // is null.
                activity.startActivity(Intent.createChooser(share, null))

            }
        }
    }
}

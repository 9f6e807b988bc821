/*
 * Handles a tap on an about-screen entry. For index 0, 1 or 2, it opens item as a URL in a Custom
 * Tab. For any other index, it opens an empty mail draft addressed to item. If no app can take the
 * mail intent, the ActivityNotFoundException is caught and a generic error banner is shown over
 * the fragment's view.
 */
package about.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.evnevik.customer.feature.about.ui.AboutFragment
import com.ecabsmobileapplication.R
import ui.banner.BannerError
import ui.banner.BannerPopup

/**
 * Opens [item] as a link in a Custom Tab (index 0..2) or as an e-mail address in a mail app.
 */
class AboutLinkClickListener(
    val fragment: AboutFragment,
    val item: String,
    val index: Int
    ) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0, 1, 2 -> {
                val builder = CustomTabsIntent.Builder()
                builder.build().launchUrl(fragment.requireContext(), Uri.parse(item))
            }
            else -> {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    // The ACTION_SENDTO intent with a mailto: scheme resolves only to apps that
                    // handle mail. The recipient goes in EXTRA_EMAIL, which expects a String
                    // array, so item is wrapped in arrayOf.
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(item))
                    putExtra(Intent.EXTRA_SUBJECT, "")
                    putExtra(Intent.EXTRA_TEXT, "")
                }
                try {
                    fragment.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    BannerPopup(
                        fragment.requireContext(),
                        BannerError(fragment.getString(R.string.error_generic)))
                        .show(fragment.requireView())
                }
            }
        }
    }
}

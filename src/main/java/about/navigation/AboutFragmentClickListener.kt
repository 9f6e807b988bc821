package about.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import about.ActionAboutFragmentToLegalGraph
import com.evnevik.customer.feature.about.ui.AboutFragment

/**
 * Opens the app's store page (item 0) or navigates onward from the about screen.
 */
class AboutFragmentClickListener(val fragment: AboutFragment, val item: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (item) {
            // Opens the store listing for this app's own package through the market: scheme.
            0 -> {
                fragment.run {
                    val merchandiseUrl = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + requireContext().packageName)
                    )
                    // A device without an app for market: links does nothing here.
                    try {
                        ContextCompat.startActivity(requireContext(), merchandiseUrl, null)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
            else -> {
                fragment.run {
                    // Any item other than 0 goes to the legal screen with true (terms first) as its
                    // argument.
                    findNavController().navigate(ActionAboutFragmentToLegalGraph(true))
                }
            }
        }
    }
}

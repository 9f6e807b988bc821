/*
 * Opens the rides screen when a banner is clicked, passing the banner's label and target with
 * true, and logs a schedule_banner_clicked event.
 */
package app.booking.nav

import android.view.View
import app.database.logEvent
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

class BannerClickListener(
    private val fragment: Overlay1MainFragment,
    private val label: String?,
    private val target: String?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every kind value takes the same path; requireActivity and requireContext throw
        // IllegalStateException if the fragment is no longer attached when the click arrives.
        when (kind) {
            0 -> {
                fragment.requireActivity().startActivity(
                    RidesActivity.newIntent(fragment.requireContext(), label, target, true)
                )
                fragment.requireContext().logEvent("schedule_banner_clicked", null)
            }
            else -> {
                fragment.requireActivity().startActivity(
                    RidesActivity.newIntent(fragment.requireContext(), label, target, true)
                )
                fragment.requireContext().logEvent("schedule_banner_clicked", null)
            }
        }
    }
}

/*
 * Handles taps on the loyalty tier views. What the first three constructor values hold depends on
 * the selector. For 0 they are the main fragment, the tier list and the profile, and a tap
 * navigates to the tiers screen. For any other value they are a recycler item, its row binding and
 * its view holder, and a tap toggles the row between expanded and collapsed.
 */
package loyalty2

import android.view.View
import android.view.ViewGroup
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.data.model.loyalty.LoyaltyTier
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.TransitionManager
import com.ecabsmobileapplication.databinding.ViewItemTierBinding as TierItemBinding
import loyalty3.TierRecyclerItem
import loyalty3.TierViewHolder
import app.database.hideView
import app.database.showView

/**
 * Click handling around the loyalty tiers:
 * 0: opens the list of all tiers (ActionMainToTiers);
 * else: expands or collapses a tier row.
 */
class TierItemClickListener(
	val first: Any, val second: Any, val third: Any, val kind: Int,
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (kind) {
			// The list is turned into an array because the action stores tiers as a Parcelable
			// array.
			0 -> NavHostFragment.findNavController(first as LoyaltyMainFragment)
				.navigate(
					ActionMainToTiers(
						(second as List<LoyaltyTier>).toTypedArray(),
						third as LoyaltyProfile,
					)
				)

			else -> {
				val item = first as TierRecyclerItem
				val binding = second as TierItemBinding
				val viewHolder = third as TierViewHolder
				// The stored flag, not the view's visibility, decides which way the row toggles.
				if (item.isExpanded) {
					// Spins the arrow back to 0 degrees over 200 ms, while expanding turns it to
					// 180.
					binding.expandIcon.animate().setDuration(200).rotation(0f).start()
					(viewHolder.itemView.parent as? ViewGroup)?.let { parent ->
						TransitionManager.beginDelayedTransition(parent, null)
						binding.tierBenefits.hideView()
					}
					// Updated after the views so the next tap reverses this one.
					item.isExpanded = false
				} else {
					binding.expandIcon.animate().setDuration(200).rotation(180f).start()
					(viewHolder.itemView.parent as? ViewGroup)?.let { parent ->
						TransitionManager.beginDelayedTransition(parent, null)
						binding.tierBenefits.showView()
					}
					item.isExpanded = true
				}
			}
		}
	}
}

package callback

import androidx.lifecycle.Observer
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment
import loyalty2.TierItemClickListener

/**
 * Receives the loyalty tiers on the loyalty main screen (kind 26): the tier row then opens the
 * list of all tiers, and the lines between the tier badges fill up to the customer's tier, the
 * line into the next tier by the share of rides already done. A null list (failed load) leaves
 * the screen as it is.
 */
class LoyaltyItemClickListener(
    private val kind: Int,
    private val fragment: LoyaltyMainFragment,
    private val profile: LoyaltyProfile,
) : Observer<List<*>?> {

    override fun onChanged(value: List<*>?) {
        val tiers = value ?: return
        val binding = fragment.binding ?: return
        binding.viewTiers.setOnClickListener(TierItemClickListener(fragment, tiers, profile, 0))
        // Past the top tier there is no next tier, so the progress counts as complete.
        val progress = if (profile.loyaltyTierLevel < 4 && profile.nextTierRidesRequirement > 0) {
            minOf(profile.loyaltyRidesDone.toDouble() / profile.nextTierRidesRequirement, 1.0)
        } else {
            1.0
        }
        // Line i leads into tier i + 2: full below the current tier, partial into the next one.
        listOf(binding.viewLineTierTwo, binding.viewLineTierThree, binding.viewLineTierFour)
            .forEachIndexed { index, line ->
                when {
                    index + 1 < profile.loyaltyTierLevel -> LoyaltyMainFragment.scaleWidth(line, 1.0)
                    index + 1 == profile.loyaltyTierLevel -> LoyaltyMainFragment.scaleWidth(line, progress)
                }
            }
    }
}

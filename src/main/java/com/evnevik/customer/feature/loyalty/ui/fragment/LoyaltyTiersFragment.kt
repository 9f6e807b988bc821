/*
 * Builds the loyalty tiers screen from navigation arguments: each tier becomes a TierRecyclerItem
 * with its own colour, Lottie and benefit-title resources, and the list goes to a TierAdapter in
 * the tiers RecyclerView. The binding exists only between onCreateView and onDestroyView. The
 * adapter belongs to the fragment instance and is reused when the view is recreated.
 */
package com.evnevik.customer.feature.loyalty.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.t1_2
import com.ecabsmobileapplication.databinding.FragmentLoyaltyTiersBinding as LoyaltyTiersFragmentBinding
import com.ecabsmobileapplication.R
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint
import loyalty2.LoyaltyTiersFragmentArgs
import loyalty3.TierAdapter
import loyalty3.TierRecyclerItem

/** Fragment displaying the loyalty tier rows. */
@AndroidEntryPoint
class LoyaltyTiersFragment : Fragment() {

    /**
     * Non-null only while the view exists; onDestroyView clears it so the fragment does not hold
     * the destroyed view hierarchy.
     */
    private var binding: LoyaltyTiersFragmentBinding? = null
    private val adapter = TierAdapter(TierAdapter.DIFF_CALLBACK)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen slides in forward along the X axis and slides back in the reverse direction
        // when popped.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        t1_2.C("Fragment: Loyalty Tiers")
        val view = inflater.inflate(R.layout.fragment_loyalty_tiers, container, false)
        val tiersBinding = LoyaltyTiersFragmentBinding.bind(view)
        binding = tiersBinding
        return tiersBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = LoyaltyTiersFragmentArgs.fromBundle(requireArguments())
        val profile = args.loyaltyProfile
        // Throws IllegalArgumentException if the argument array holds any null tier.
        val tiers = args.loyaltyTiers.requireNoNulls()

        val items = tiers.toList().map { tier ->
            val (colorRes, shineRes, glowRes) = when (tier.tierLevel) {
                // Levels 1 to 4 each get their own colour and shine/glow animations; any other
                // level, such as 0 or 5, falls back to the tier-one set.
                1 -> Triple(R.color.colorTierOnePrimary, R.raw.lottie_loyalty_circle_shine_tier1, R.raw.lottie_loyalty_circle_glow_tier1)
                2 -> Triple(R.color.colorTierTwoPrimary, R.raw.lottie_loyalty_circle_shine_tier2, R.raw.lottie_loyalty_circle_glow_tier2)
                3 -> Triple(R.color.colorTierThreePrimary, R.raw.lottie_loyalty_circle_shine_tier3, R.raw.lottie_loyalty_circle_glow_tier3)
                4 -> Triple(R.color.colorTierFourPrimary, R.raw.lottie_loyalty_circle_shine_tier4, R.raw.lottie_loyalty_circle_glow_tier4)
                else -> Triple(R.color.colorTierOnePrimary, R.raw.lottie_loyalty_circle_shine_tier1, R.raw.lottie_loyalty_circle_glow_tier1)
            }

            // Only the first and third benefit titles are chosen per level, with the same tier-one
            // fallback.
            val (title1, title3) = when (tier.tierLevel) {
                1 -> Pair(R.string.loyalty_tier_one_benefit_1_title, R.string.loyalty_tier_one_benefit_3_title)
                2 -> Pair(R.string.loyalty_tier_two_benefit_1_title, R.string.loyalty_tier_two_benefit_3_title)
                3 -> Pair(R.string.loyalty_tier_three_benefit_1_title, R.string.loyalty_tier_three_benefit_3_title)
                4 -> Pair(R.string.loyalty_tier_four_benefit_1_title, R.string.loyalty_tier_four_benefit_3_title)
                else -> Pair(R.string.loyalty_tier_one_benefit_1_title, R.string.loyalty_tier_one_benefit_3_title)
            }

            // pointsRequired does not depend on the tier, so every row gets the same sum: 40
            // remaining plus 60 available gives 100. isActive is true for each row whose level
            // equals the profile's level, so no row or several rows can be active.
            TierRecyclerItem(
                tierId = tier.tierId,
                tierName = tier.name,
                tierColor = colorRes,
                tierLottieImage = shineRes,
                tierActiveLottieImage = glowRes,
                pointsMultiplier = tier.pointsMultiplier,
                pointsRequired = profile.freeRidePointsRemaining + profile.totalPointsAvailable,
                benefit1 = title1,
                benefit2 = title3,
                isActive = tier.tierLevel == profile.loyaltyTierLevel,
            )
        }

        adapter.submitList(items)

        // Skipped if the binding is already null; fixed size tells the RecyclerView that adapter
        // changes do not alter its own dimensions.
        binding?.tiersList?.let { tiersList ->
            tiersList.setHasFixedSize(true)
            tiersList.adapter = adapter
        }

        t1_2.D0(requireContext(), "loyalty_tiers", null)
        t1_2.d1(requireContext(), "LoyaltyTiersScreen")
    }
}

/*
 * Once a Lottie composition loads, it attaches colour callbacks to named layers so the rides
 * animations take the customer's tier colours. Selector 0 covers the progress bar and any other
 * value covers the car icon. Each callback is a LoyaltyTierInfo built from the fragment and
 * profile, with its own integer selector.
 */
package loyalty2

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.ecabsmobileapplication.databinding.FragmentLoyaltyMainBinding

/**
 * Colors the loyalty animations for the customer's tier:
 * 0: progress-bar outline (BlueLine) and base (GreyBase);
 * else: car icon.
 */
class TierAnimationCallback(
	val binding: FragmentLoyaltyMainBinding, val fragment: LoyaltyMainFragment,
	val profile: LoyaltyProfile, val kind: Int,
) : LottieOnCompositionLoadedListener {
	override fun onCompositionLoaded(composition: LottieComposition?) {
		when (kind) {
			0 -> {
				// The key path has to match the layer, group and shape names inside the
				// composition exactly. The outline stroke is tinted through a colour filter.
				binding.lottieAnimationViewRidesBar.addValueCallback(
					KeyPath("BlueLine Outlines 2", "Group 1", "Stroke 1"),
					LottieProperty.COLOR_FILTER,
					LoyaltyTierInfo(fragment, profile, 1),
				)
				// The base shape's fill gets a plain colour value rather than a filter.
				binding.lottieAnimationViewRidesBar.addValueCallback(
					KeyPath("GreyBase Outlines 2", "Group 1", "Fill 1"),
					LottieProperty.COLOR,
					LoyaltyTierInfo(fragment, profile, 2),
				)
			}

			else -> {
				// The car icon's fill is tinted through a colour filter and uses selector 0.
				binding.lottieAnimationViewRidesCar.addValueCallback(
					KeyPath("CarIcon Outlines", "Group 2", "Fill 1"),
					LottieProperty.COLOR_FILTER,
					LoyaltyTierInfo(fragment, profile, 0),
				)
			}
		}
	}
}

package loyalty2

import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.LottieValueCallback
import androidx.core.content.ContextCompat
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment

/**
 * Lottie value of the loyalty animations in the customer's tier colour. Kinds 0 and 1 give a colour
 * filter in the tier's primary colour, any other kind the tier's variant colour itself. Levels 2 to
 * 4 have their own colours; every other level takes tier one's.
 */
class LoyaltyTierInfo<T>(
    val fragment: LoyaltyMainFragment,
    val profile: LoyaltyProfile,
    val kind: Int,
) : LottieValueCallback<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(frameInfo: LottieFrameInfo<T>): T? {
        val context = fragment.requireContext()
        return when (kind) {
            0, 1 -> SimpleColorFilter(
                ContextCompat.getColor(
                    context,
                    when (profile.loyaltyTierLevel) {
                        2 -> R.color.colorTierTwoPrimary
                        3 -> R.color.colorTierThreePrimary
                        4 -> R.color.colorTierFourPrimary
                        else -> R.color.colorTierOnePrimary
                    }
                )
            ) as T
            else -> ContextCompat.getColor(
                context,
                when (profile.loyaltyTierLevel) {
                    2 -> R.color.colorTierTwoPrimaryVariant
                    3 -> R.color.colorTierThreePrimaryVariant
                    4 -> R.color.colorTierFourPrimaryVariant
                    else -> R.color.colorTierOnePrimaryVariant
                }
            ) as T
        }
    }
}

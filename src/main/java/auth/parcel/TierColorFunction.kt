/*
 * Supplies Lottie property values per frame. For kind 0 it reads a LoyaltyTierInfo from second and
 * returns a tier colour, wrapped in a TintColorFilter or as a bare colour Int depending on that
 * info's own kind. For any other kind it asks the TaskRunnable in second for a value and rescales
 * it.
 */
package auth.parcel

import androidx.core.content.ContextCompat as ContextColors
import com.airbnb.lottie.SimpleColorFilter as TintColorFilter
import com.airbnb.lottie.value.LottieFrameInfo as LoyaltyTierRequest
import com.airbnb.lottie.value.LottieValueCallback as TaskRunnable
import com.ecabsmobileapplication.R
import loyalty2.LoyaltyTierInfo

public class TierColorFunction(val kind: Int, val first: Any?, val second: Any?) : TaskRunnable<Any>() {
    /**
     * For kind other than 0, the delegate's Float is multiplied by 2.55, so 40 becomes 102 and 0
     * to 100 maps onto 0 to 255. A null from the delegate stays null, and a non-Float makes the
     * cast throw.
     */
    override fun getValue(request: LoyaltyTierRequest<Any>): Any? = if (kind ==0) (second as LoyaltyTierInfo<*>).let {
        when(it.kind) {
            0 -> it.fragment.requireContext().let { context ->
                TintColorFilter(
                    when (it.profile.loyaltyTierLevel) {
                        2 -> ContextColors.getColor(context, R.color.colorTierTwoPrimary)
                        3 -> ContextColors.getColor(context, R.color.colorTierThreePrimary)
                        4 -> ContextColors.getColor(context, R.color.colorTierFourPrimary)
                        else -> ContextColors.getColor(context, R.color.colorTierOnePrimary)
                    }
                )
            }
            1 -> it.fragment.requireContext().let { context ->
                TintColorFilter(
                    when (it.profile.loyaltyTierLevel) {
                        2 -> ContextColors.getColor(context, R.color.colorTierTwoPrimary)
                        3 -> ContextColors.getColor(context, R.color.colorTierThreePrimary)
                        4 -> ContextColors.getColor(context, R.color.colorTierFourPrimary)
                        else -> ContextColors.getColor(context, R.color.colorTierOnePrimary)
                    }
                )
            }
            else -> it.fragment.requireContext().let { context ->
                when (it.profile.loyaltyTierLevel) {
                    2 -> ContextColors.getColor(context, R.color.colorTierTwoPrimaryVariant)
                    3 -> ContextColors.getColor(context, R.color.colorTierThreePrimaryVariant)
                    4 -> ContextColors.getColor(context, R.color.colorTierFourPrimaryVariant)
                    else -> ContextColors.getColor(context, R.color.colorTierOnePrimaryVariant)
                }
            }
        }
        }else (second as  TaskRunnable<Any>).getValue(request)?.let { (it as Float).times(2.55F) }
}

package loyalty2

import auth.parcel.TierColorFunction
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.LottieValueCallback
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment

/**
 * Lottie value of the loyalty animations in the customer's tier colour (TierColorFunction): kinds
 * 0 and 1 give a colour filter in the tier's primary colour, any other kind the tier's variant
 * colour itself.
 */
class LoyaltyTierInfo<T>(
    val fragment: LoyaltyMainFragment,
    val profile: LoyaltyProfile,
    val kind: Int,
) : LottieValueCallback<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(frameInfo: LottieFrameInfo<T>): T? =
        TierColorFunction(0, null, this).getValue(frameInfo as LottieFrameInfo<Any>) as T?
}

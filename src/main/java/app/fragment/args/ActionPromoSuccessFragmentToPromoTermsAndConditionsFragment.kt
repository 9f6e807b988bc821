/*
 * Carries an optional promotion and a banner flag along the navigation action from the promo
 * success screen to the promotion terms screen. The arguments getter writes them under "promotion"
 * and "isFromBanner", which matches what PromotionsTermsConsFragmentArgs.fromBundle reads.
 * actionId names the graph action that NavController follows.
 */
package app.fragment.args

import android.os.Bundle
import android.os.Parcelable
import com.ecabsmobileapplication.R
import androidx.navigation.NavDirections
import java.io.Serializable

/**
 * Navigation action from PromoSuccessFragment to PromoTermsAndConditionsFragment.
 * This class provides type-safe navigation with arguments.
 */
data class ActionPromoSuccessFragmentToPromoTermsAndConditionsFragment(
    val promotion: com.evnevik.customer.data.model.promotions.Promotion?,
    val isFromBanner: Boolean
) : NavDirections {

    override val arguments: Bundle get() {
        val result = Bundle()
        // The Bundle method is picked from the Promotion class at runtime. A null promotion is
        // stored as null, and with neither interface no promotion entry is written, though the
        // flag still is.
        if (Parcelable::class.java.isAssignableFrom(com.evnevik.customer.data.model.promotions.Promotion::class.java)) {
            @Suppress("UNCHECKED_CAST")
            result.putParcelable("promotion", promotion as? Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(com.evnevik.customer.data.model.promotions.Promotion::class.java)) {
            @Suppress("UNCHECKED_CAST")
            result.putSerializable("promotion", promotion as? Serializable)
        }
        result.putBoolean("isFromBanner", isFromBanner)
        return result
    }

    override val actionId: Int get() = R.id.action_promoSuccessFragment_to_promoTermsAndConditionsFragment
}

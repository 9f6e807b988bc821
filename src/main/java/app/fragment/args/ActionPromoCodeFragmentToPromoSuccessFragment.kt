/*
 * Carries an optional promotion along the navigation action from the promo code screen to the
 * promo success screen. NavController uses actionId to pick the action and arguments to build the
 * destination's Bundle. PromotionsSuccessFragmentArgs.fromBundle reads that Bundle back under the
 * "promotion" key.
 */
package app.fragment.args

import android.os.Bundle
import android.os.Parcelable
import com.ecabsmobileapplication.R
import androidx.navigation.NavDirections
import java.io.Serializable

/**
 * Navigation action from PromoCodeFragment to PromoSuccessFragment.
 * This class provides type-safe navigation with arguments.
 */
data class ActionPromoCodeFragmentToPromoSuccessFragment(
    val promotion: com.evnevik.customer.data.model.promotions.Promotion?
) : NavDirections {

    override val arguments: Bundle get() {
        val result = Bundle()
        // The branch is chosen from the Promotion class at runtime, not from the value. A null
        // promotion is still stored as null, and if neither interface matches, the Bundle stays
        // empty.
        if (Parcelable::class.java.isAssignableFrom(com.evnevik.customer.data.model.promotions.Promotion::class.java)) {
            @Suppress("UNCHECKED_CAST")
            result.putParcelable("promotion", promotion as? Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(com.evnevik.customer.data.model.promotions.Promotion::class.java)) {
            @Suppress("UNCHECKED_CAST")
            result.putSerializable("promotion", promotion as? Serializable)
        }
        return result
    }

    override val actionId: Int get() = R.id.action_promoCodeFragment_to_promoSuccessFragment
}

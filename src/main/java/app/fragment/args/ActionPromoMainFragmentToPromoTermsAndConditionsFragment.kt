/*
 * Builds the arguments for the navigation action from the promotions main screen to the promotion
 * terms screen. The optional promotion goes under "promotion" and the banner flag under
 * "isFromBanner", the keys PromotionsTermsConsFragmentArgs.fromBundle reads. PromotionsListHandler
 * creates it with isFromBanner false when a listed promotion is clicked.
 */
package app.fragment.args

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.Promotion
import com.ecabsmobileapplication.R
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionPromoMainFragmentToPromoTermsAndConditionsFragment(
    val promotion: Promotion?,
    val isFromBanner: Boolean
) : NavDirections {

    override val actionId: Int get() = R.id.action_promoMainFragment_to_promoTermsAndConditionsFragment

    override val arguments: Bundle get() {
        return Bundle().apply {
            // Handle Parcelable Promotion
            if (Parcelable::class.java.isAssignableFrom(Promotion::class.java)) {
                putParcelable("promotion", promotion)
            } else if (Serializable::class.java.isAssignableFrom(Promotion::class.java)) {
                putSerializable("promotion", promotion as Serializable?)
            }
            // This is written outside the type check, so the flag is present even when neither
            // promotion branch stores anything.
            putBoolean("isFromBanner", isFromBanner)
        }
    }
}

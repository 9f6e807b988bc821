package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo

/**
 * Replaces the loyalty introduction with the dashboard of a customer in the programme, carrying
 * their loyalty info.
 */
data class ToLoyaltyProfile(val loyaltyInfo: LoyaltyInfo) : NavDirections {
    override val actionId: Int
        get() = R.id.action_global_Main

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("loyalty_info", loyaltyInfo) }
}

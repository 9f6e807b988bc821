package loyalty2

import android.os.Bundle
import androidx.navigation.NavArgs
import app.ui.ResourceAdapter
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.data.model.loyalty.LoyaltyTier

/**
 * Tiers may contain null entries; the array is passed through as is.
 */
data class LoyaltyTiersFragmentArgs(
    val loyaltyTiers: Array<LoyaltyTier?>,
    val loyaltyProfile: LoyaltyProfile,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoyaltyTiersFragmentArgs {
            // Parsing of the bundle is delegated to ResourceAdapter.
            return ResourceAdapter.fromBundle(bundle)
        }
    }
}

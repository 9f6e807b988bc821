/*
 * Rebuilds the loyalty tiers screen's navigation arguments from a Bundle. It sets the bundle's
 * class loader first so the app's parcelable types can be read. It then requires both keys and
 * throws IllegalArgumentException if either is absent.
 */
package loyalty2

import android.os.Bundle
import androidx.navigation.NavArgs
import android.os.Parcelable
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.data.model.loyalty.LoyaltyTier

data class LoyaltyTiersFragmentArgs(
    val loyaltyTiers: Array<LoyaltyTier?>,
    val loyaltyProfile: LoyaltyProfile,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoyaltyTiersFragmentArgs {
            // Both arguments must be present: the tiers as a parcelable array, the profile as a
            // parcelable.
            bundle.classLoader = LoyaltyTiersFragmentArgs::class.java.classLoader
            // Elements are cast to LoyaltyTier?, so null entries are kept. An element of another
            // type makes the cast throw.
            val loyaltyTiers = bundle.getParcelableArray("loyalty_tiers")
                ?.map { it as LoyaltyTier? }?.toTypedArray()
                ?: throw IllegalArgumentException("Argument \"loyalty_tiers\" is missing and does not have an android:defaultValue")
            // A missing key yields null, which reaches the throw. A value of a different
            // parcelable type fails the cast.
            val loyaltyProfile = bundle.getParcelable<Parcelable>("loyalty_profile") as LoyaltyProfile?
                ?: throw IllegalArgumentException("Argument \"loyalty_profile\" is missing and does not have an android:defaultValue")
            return LoyaltyTiersFragmentArgs(loyaltyTiers, loyaltyProfile)
        }
    }
}

/*
 * Builds the navigation action from the main loyalty screen to the tiers screen, packing the tier
 * array and customer profile into a Bundle each time the arguments are read.
 */
package loyalty2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.evnevik.customer.data.model.loyalty.LoyaltyTier
import com.ecabsmobileapplication.R
import java.io.Serializable

data class ActionMainToTiers(
	val loyaltyTiers: Array<LoyaltyTier>,
	val loyaltyProfile: LoyaltyProfile,
) : NavDirections {
	override val actionId: Int
		get() = R.id.action_Main_to_Tiers
	override val arguments: Bundle
		get() {
			val result = Bundle()
			result.putParcelableArray("loyalty_tiers", loyaltyTiers)
			// The profile class is checked by reflection on each read: Parcelable is preferred,
			// then Serializable, and if it is neither, reading the arguments throws.
			if (Parcelable::class.java.isAssignableFrom(LoyaltyProfile::class.java)) {
				result.putParcelable("loyalty_profile", loyaltyProfile as Parcelable)
			} else if (Serializable::class.java.isAssignableFrom(LoyaltyProfile::class.java)) {
				result.putSerializable("loyalty_profile", loyaltyProfile as Serializable)
			} else {
				throw UnsupportedOperationException(LoyaltyProfile::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
			}
			return result
		}
}

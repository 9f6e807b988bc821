/*
 * Rebuilds the main loyalty screen's arguments from a navigation Bundle, where the LoyaltyInfo is
 * required.
 */
package loyalty2

import android.os.Bundle
import androidx.navigation.NavArgs
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo

data class LoyaltyMainFragmentArgs(val loyaltyInfo: LoyaltyInfo) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): LoyaltyMainFragmentArgs {
			// The loyalty info travels under "loyalty_info" and must be present.
			bundle.classLoader = LoyaltyMainFragmentArgs::class.java.classLoader
			val loyaltyInfo = bundle.getParcelable<LoyaltyInfo>("loyalty_info")
				?: throw IllegalArgumentException("Argument \"loyalty_info\" is missing and does not have an android:defaultValue")
			return LoyaltyMainFragmentArgs(loyaltyInfo)
		}
	}
}

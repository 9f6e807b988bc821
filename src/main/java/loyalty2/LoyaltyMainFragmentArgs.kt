package loyalty2

import android.os.Bundle
import androidx.navigation.NavArgs
import pushbase.core.StringListParser
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo

data class LoyaltyMainFragmentArgs(val loyaltyInfo: LoyaltyInfo) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): LoyaltyMainFragmentArgs {
			// Reading the bundle is left to StringListParser; no keys are handled here.
			return StringListParser.parseLoyaltyMainArgs(bundle)
		}
	}
}

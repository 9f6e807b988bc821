package loyalty2

import android.view.View
import androidx.lifecycle.t1_2
import androidx.navigation.ActionOnlyNavDirections
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyIntroFragment
import com.ecabsmobileapplication.R
import app.api.routing.TenantUrlProvider
import app.database.NavHelper
import androidx.navigation.fragment.NavHostFragment

/**
 * Click handling on the loyalty intro screen:
 * 0: opens the about page and logs the event; 1: opens the terms and logs the event;
 * else: navigates to registration.
 */
class LoyaltyIntroClickListener(
	val fragment: LoyaltyIntroFragment, val kind: Int,
) : View.OnClickListener {
	override fun onClick(v: View?) {
		// kind is fixed at construction. Any value other than 0 or 1, including negatives,
		// navigates to registration.
		when (kind) {
			0 -> {
                fragment.openLink("https://www.cabcompany.example/loyalty_appversion")
                // Logs the event name only; the third argument is null.
                t1_2.D0(fragment.requireContext(), "loyalty_about", null)
            }
			1 -> {
                val viewModel = fragment.viewModelLazy.value as LoyaltyViewModel
                viewModel.repository.javaClass
                // The terms address comes from TenantUrlProvider, while the about page uses a
                // fixed string.
                fragment.openLink(viewModel.urlProvider.termsUrl)
                t1_2.D0(fragment.requireContext(), "loyalty_terms_and_conditions", null)
            }
			else -> with(NavHelper) {
				NavHostFragment.findNavController(fragment).navigateIfPossible(
					ActionOnlyNavDirections(R.id.action_Intro_to_Register),
				)
			}
		}
	}
}

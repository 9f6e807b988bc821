/*
 * A clickable text span whose click action and styling depend on an integer mode: mode 0 opens the
 * about screen with the legal-screen extra, and any other mode navigates to the promotion terms
 * screen for the shared view model's promotion.
 */
package profile.listeners

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.evnevik.customer.feature.about.ui.AboutActivity
import com.evnevik.customer.feature.profile.ui.fragment.DeleteAccountFragment
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsSuccessFragment
import app.fragment.args.ActionPromoSuccessFragmentToPromoTermsAndConditionsFragment
import app.database.createIntent
import androidx.navigation.fragment.NavHostFragment

class FragmentLinkSpan(private val fragment: Fragment, private val mode: Int) : ClickableSpan() {

	override fun onClick(v: View) {
		when (mode) {
			// Mode 0 needs the span to be built with a DeleteAccountFragment, and other modes with
			// a PromotionsSuccessFragment, since the cast throws otherwise.
			0 -> (fragment as DeleteAccountFragment).run { startActivity(createIntent(requireContext(), AboutActivity::class.java, emptyArray<Pair<String, Int>>()).apply { putExtra("show_legal_screen", true) }) }
			else -> (fragment as PromotionsSuccessFragment).run { NavHostFragment.findNavController(this).navigate(ActionPromoSuccessFragmentToPromoTermsAndConditionsFragment(sharedViewModel.promotion, false)) }
		}
	}

	override fun updateDrawState(ds: TextPaint) {
		super.updateDrawState(ds)
		when (mode) {
			0 -> {
				// Only mode 0 removes the underline, and other modes keep the link styling set by
				// super.
				ds.isUnderlineText = false
			}
		}
	}

}

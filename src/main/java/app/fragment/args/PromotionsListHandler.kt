/*
 * Routes one-argument callbacks from PromotionsMainFragment to navigation or screen updates,
 * chosen by the kind given at construction. A clicked id is looked up among the fragment's stored
 * promotions and opens the terms screen. A loaded list clears the spinners and is stored on the
 * fragment. It is then split between a promo code card and the promotions list, so it must arrive
 * before any click lookup.
 */
package app.fragment.args

import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsMainFragment
import com.ecabsmobileapplication.R
import androidx.navigation.fragment.findNavController
import app.database.dpToPx
import app.database.hide
import app.database.setTopMargin
import app.database.show
import app.promotions.getDiscountValueText
import app.ui.listeners.TaggedClickListener
import kotlin.jvm.internal.Lambda

// Callbacks of PromotionsMainFragment: kind 0 opens the terms of a clicked promotion,
// any other kind shows a loaded list of promotions.
class PromotionsListHandler(
    private val fragment: PromotionsMainFragment,
    private val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The cast is unchecked: kind 0 needs a String id, any other kind a List<Promotion> or null.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> onPromotionClick(p1 as String)
            else -> fragment.handlePromotionsResult(p1 as List<Promotion>?)
        }
    }

    private fun onPromotionClick(id: String) {
        // If no stored promotion has this id, or none are stored, first throws
        // NoSuchElementException.
        val promotion = fragment.promotions.orEmpty().first { it.id == id }
        val action = ActionPromoMainFragmentToPromoTermsAndConditionsFragment(promotion = promotion, isFromBanner = false)
        fragment.findNavController().navigate(action)
    }

    private fun PromotionsMainFragment.handlePromotionsResult(promotions: List<Promotion>?) {
        binding?.apply {
            progressBarPromotionsMainLoading1.hide()
            progressBarPromotionsMainLoading2.hide()
        }

        // Returns before storing, so the fragment keeps whatever promotions it held before.
        if (promotions.isNullOrEmpty()) {
            binding?.btnPromotionsMainHaveAPromoCode?.show()
            binding?.groupPromotionsMainEmpty?.show()
            return
        }

        this.promotions = promotions

        // Only the first promotion with a voucher code goes to the card: for [A(code), B(code),
        // C], A is carded and B, C are listed.
        val firstPromoWithCode = promotions.firstOrNull { it.voucherCode != null }
        val tenant = viewModel.tenant
        // Stays false when the promo code card path could not show anything, so all promotions get listed
        var handled = false

        if (firstPromoWithCode != null) {
            // Show promo code card
            binding?.apply {
                btnPromotionsMainHaveAPromoCode.hide()
                viewPromotionsMainActivePromotion.root.show()
                viewPromotionsMainDivider.setTopMargin(dpToPx(24))

                // Set code data
                viewPromotionsMainActivePromotion.txtActivePromotionItemTitle.text = getDiscountValueText(firstPromoWithCode, tenant)
                viewPromotionsMainActivePromotion.txtActivePromotionItemSubtitle.text = firstPromoWithCode.voucherCode
                // Any other count leaves the description text unchanged.
                if (firstPromoWithCode.promoMaxUses == null || firstPromoWithCode.promoMaxUses == 0) {
                    viewPromotionsMainActivePromotion.txtActivePromotionItemDescription.text = getString(R.string.promos_code_next_ride)
                }

                viewPromotionsMainActivePromotion.root.setOnClickListener(
                    TaggedClickListener(6, firstPromoWithCode, this@handlePromotionsResult)
                )
            }

            // Filter out the promotion that's shown in the code card to avoid duplicates
            val remainingPromotions = promotions.filter { it != firstPromoWithCode }
            // filter drops every element equal to the carded promotion, not only the first one.
            if (remainingPromotions.isNotEmpty()) {
                submitPromotions(remainingPromotions, tenant)
                handled = true
            } else {
                val group = binding?.groupPromotionsMainEmpty
                // With no binding, handled stays false, so the fallback lists all promotions, the
                // carded one included.
                if (group != null) {
                    group.show()
                    handled = true
                }
            }
        }
        // Also reached when no promotion has a code: for [B, C] the button shows and both are
        // listed.
        if (!handled) {
            // Show "Have a promo code?" button
            binding?.btnPromotionsMainHaveAPromoCode?.show()
            // Submit all promotions
            submitPromotions(promotions, viewModel.tenant)
        }
    }
}

/*
 * Click handler for the promo code screen: mode 0 triggers back navigation, and every other mode
 * applies the promo code.
 */
package app.ui.handlers

import android.view.View
import com.evnevik.customer.feature.loyalty.ui.activity.PromoCodeActivity

class PromoCodeClickListener(private val activity: PromoCodeActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.onBackPressed()
            }
            else -> {
                activity.applyPromoCode()
            }
        }
    }
}

/*
 * Forwards observed values to RedirectAuthActivity.handleActionData. Kind 0 casts the value to
 * ActionComponentData and throws ClassCastException for any other type. Any other kind ignores the
 * value and passes null.
 */
package payments

import androidx.lifecycle.Observer
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.feature.payments.ui.RedirectAuthActivity

class RedirectAuthObserver(private val activity: RedirectAuthActivity, private val kind: Int) :
    Observer<Any> {
    override fun onChanged(value: Any) {
        when (kind) {
            0 -> activity.handleActionData(value as ActionComponentData)
            else -> {
                activity.handleActionData(null)
            }
        }

    }
}

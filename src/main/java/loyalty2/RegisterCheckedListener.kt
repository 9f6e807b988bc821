/*
 * Forwards compound-button check changes to a handler chosen by the constructor's kind; any kind
 * other than 0 does nothing.
 */
package loyalty2

import android.widget.CompoundButton
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyRegisterFragment

/**
 * Checked state handling:
 * 0: LoyaltyRegisterFragment → refresh the form.
 */
class RegisterCheckedListener(val target: Any, val kind: Int) :
	CompoundButton.OnCheckedChangeListener {
	override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
		when (kind) {
			0 -> {
				// The cast fails at runtime if kind 0 gets any other target; the button and its
				// checked state are ignored.
				val fragment = target as LoyaltyRegisterFragment
				fragment.onFormChanged()
			}
		}
	}
}

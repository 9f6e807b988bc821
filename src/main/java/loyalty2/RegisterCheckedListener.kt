package loyalty2

import android.widget.CompoundButton
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyRegisterFragment
import com.google.android.material.chip.Chip

/**
 * Checked state handling:
 * 0: LoyaltyRegisterFragment → refresh the form;
 * else: Chip → update its checkable group, then forward to the chip's own listener.
 */
class RegisterCheckedListener(val target: Any, val kind: Int) :
	CompoundButton.OnCheckedChangeListener {
	/**
	 * kind 0 ignores button and isChecked; the fragment rereads the form itself.
	 */
	override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
		when (kind) {
			0 -> {
				val fragment = target as LoyaltyRegisterFragment
				fragment.onFormChanged()
			}

			else -> {
				val chip = target as Chip
				val listener = chip.j
				if (listener != null) {
					// When chip.j is set, it must be a g4.p_2 whose a is an ai.a_2, or this cast
					// throws.
					val controller = ((listener as g4.p_2).a as ai.a_2)
					// Checking calls e, and unchecking calls i with controller.c. h runs only when
					// that call returns true.
					val shouldCallInternalListener: Boolean =
						if (isChecked) controller.e(chip) else controller.i(
							chip,
							controller.c,
						)
					if (shouldCallInternalListener) ((listener as g4.p_2).a as ai.a_2).h()
				}
				// The chip's own listener in i is still forwarded when j is null.
				chip.i?.onCheckedChanged(button, isChecked)
			}
		}
	}
}

package loyalty2

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyRegisterFragment

/**
 * Dropdown selection handling on LoyaltyRegisterFragment:
 * 0: stores the first dropdown's selected text;
 * else: stores the second dropdown's selected text.
 */
class RegisterItemClickListener(val fragment: LoyaltyRegisterFragment, val kind: Int) :
	AdapterView.OnItemClickListener {
	/**
	 * position and id are ignored. The value is read from the clicked row's text, so the row view
	 * must be a TextView.
	 */
	override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
		when (kind) {
			0 -> {
				fragment.firstDropdownValue = (view as TextView).text.toString()
				// The form is refreshed after the value is stored, so it sees the new selection.
				fragment.onFormChanged()
			}

			else -> {
				fragment.secondDropdownValue = (view as TextView).text.toString()
				fragment.onFormChanged()
			}
		}
	}
}

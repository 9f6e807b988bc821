/*
 * Handles focus changes by the constructor's kind, and the expected type of target depends on that
 * kind. Kind 0 opens a date picker limited to the years 1905 through today, and its confirmation
 * goes to LoyaltyRegisterCallback with kind 3. Kind 1 hides the keyboard once focus has left a
 * shared array of fields.
 */
package loyalty2

import android.view.View
import android.widget.EditText
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyRegisterFragment
import com.ecabsmobileapplication.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import app.database.hideKeyboard

/**
 * Focus change handling:
 * 0: LoyaltyRegisterFragment → open the birthdate date-picker on focus;
 * 1: hide the keyboard when none of the text fields has focus.
 */
class RegisterFocusListener(val target: Any, val kind: Int) :
	View.OnFocusChangeListener {
	override fun onFocusChange(view: View?, hasFocus: Boolean) {
		when (kind) {
			0 -> {
				val fragment = target as LoyaltyRegisterFragment
				// Only gaining focus opens a picker, so each new focus shows a fresh dialog.
				if (hasFocus) {
					val constraints = CalendarConstraints.Builder()
					val calendar = Calendar.getInstance()
					val timeInMillis = calendar.getTimeInMillis()
					// Earliest selectable birthdate is in the year 1905
					calendar.set(Calendar.YEAR, 1905)
					// Only the year changes, so the start keeps today's month, day and time, but
					// in 1905.
					val timeInMillis2 = calendar.getTimeInMillis()
					constraints.setEnd(timeInMillis)
					constraints.setStart(timeInMillis2)
					constraints.setValidator(DateRangeValidator(timeInMillis2, timeInMillis))

					val builder = MaterialDatePicker.Builder.datePicker()
					builder.setTitleText(R.string.loyalty_register_select_birthdate)
					builder.setCalendarConstraints(constraints.build())
					val picker = builder.build()

					picker.addOnPositiveButtonClickListener(LoyaltyRegisterCallback(fragment, 3))
					picker.show(fragment.parentFragmentManager, picker.toString())
				}
			}

			1 -> {
				var hasFocusInViews = false
				for (v in target as Array<EditText>) if (v.hasFocus()) {
					hasFocusInViews = true
					break
				}
				// Moving focus between fields in the array keeps the keyboard open. It is hidden
				// through the view that lost focus.
				if (!hasFocusInViews) view?.hideKeyboard()
			}
		}
	}
}

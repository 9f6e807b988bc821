/*
 * Restricts a Material date picker to an inclusive range of epoch-millisecond dates.
 */
package loyalty2

import android.os.Parcel
import com.google.android.material.datepicker.CalendarConstraints

class DateRangeValidator(val start: Long, val end: Long) : CalendarConstraints.DateValidator {

	companion object {
		@JvmField
		val CREATOR = DateRangeValidatorCreator()
	}

	override fun isValid(date: Long): Boolean {
		// Both ends count: with start 100 and end 200, 100 and 200 pass and 201 fails.
		return start <= date && end >= date
	}

	override fun describeContents(): Int {
		TODO("not implemented")
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		TODO("Not yet implemented")
	}
}

package loyalty2

import android.os.Parcel
import android.os.Parcelable

/**
 * Rebuilds a birth date range from a parcel: the start, then the end, in epoch milliseconds.
 */
class DateRangeValidatorCreator : Parcelable.Creator<DateRangeValidator> {
    override fun createFromParcel(parcel: Parcel): DateRangeValidator =
        DateRangeValidator(parcel.readLong(), parcel.readLong())

    override fun newArray(size: Int): Array<DateRangeValidator?> = arrayOfNulls(size)
}

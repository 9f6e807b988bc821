/*
 * Opens the pickers of the date-and-time editor in the fragment's child fragment manager. Each
 * picker starts from the fragment's current selection and falls back to the date-time given at
 * construction. Picks are handed back through DateSelectionLambda and TaggedClickListener, which
 * both receive the fragment.
 */
package app.rides.editflow

import android.view.View
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import app.ui.listeners.TaggedClickListener

/** Opens the date picker (type 0) or the time picker (other types) of [EditDateTimeFragment]. */
class EditDateTimeClickListener : View.OnClickListener {

  private val fragment: EditDateTimeFragment

  private val initialDateTime: LocalDateTime

  private val type: Int

  constructor(fragment: EditDateTimeFragment, initialDateTime: LocalDateTime, type: Int) : super() {
    this.fragment = fragment
    this.initialDateTime = initialDateTime
    this.type = type
  }

  override fun onClick(view: View) {
    when (this.type) {
      0 -> {
          showDatePicker()
      }

      else -> {
          showTimePicker()
      }
    }
  }

  private fun showDatePicker() {
    val zoneId = fragment.zoneId
    val initialDate = initialDateTime.atZone(zoneId).toInstant().toEpochMilli()
    // The earliest selectable moment is now plus the minimum lead time, placed in the fragment's
    // zone. For example, 10:00 with 90 lead minutes gives 11:30, and a lead that passes midnight
    // moves the start to the next day.
    val minimumDate = LocalDateTime.now().plusMinutes(fragment.minimumLeadMinutes.toLong())
        .atZone(zoneId)
        .toInstant()
        .toEpochMilli()
    val selectedDateMillis = fragment.selectedDate?.atStartOfDay(ZoneOffset.UTC)
        ?.toInstant()?.toEpochMilli() ?: initialDate
    // The upper bound is one calendar year after that earliest moment, counted in the fragment's
    // zone.
    val maxDate = Calendar.getInstance(TimeZone.getTimeZone(zoneId)).apply {
      time = Date(minimumDate)
      add(Calendar.YEAR, 1)  // Add a year to set the maximum date
    }

    val constraintsBuilder = CalendarConstraints.Builder()
        .setStart(minimumDate)
        .setEnd(maxDate.timeInMillis)
        .setValidator(DateValidatorPointForward.now())

    val datePicker = MaterialDatePicker.Builder.datePicker()
        .setSelection(selectedDateMillis)
        .setCalendarConstraints(constraintsBuilder.build())
        .build()

    val onDateSelected = DateSelectionLambda(fragment, 1)
    datePicker.addOnPositiveButtonClickListener { selection ->
      onDateSelected(selection)
    }

    datePicker.show(fragment.childFragmentManager, "datePicker")
  }

  private fun showTimePicker() {
    // When no time has been chosen yet, the initial date-time is formatted for the tenant and
    // parsed back with ISO_OFFSET_DATE_TIME. The picker then opens at that string's local hour and
    // minute.
    val initialTime = fragment.selectedTime ?: LocalTime.parse(
        pickupIsoString(initialDateTime, fragment.tenant),
        DateTimeFormatter.ISO_OFFSET_DATE_TIME,
    )
    val timePicker = MaterialTimePicker.Builder()
        .setHour(initialTime.hour)
        .setMinute(initialTime.minute)
        .build()
    timePicker.apply {
      addOnPositiveButtonClickListener(TaggedClickListener(7, this, fragment))
      show(fragment.childFragmentManager, "timePicker")
    }
  }
}

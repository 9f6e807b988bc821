package app.booking.nav

import actions.TimeSetListener
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ui.banner.BannerError
import ui.banner.BannerPopup
import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment
import com.ecabsmobileapplication.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import app.database.NavHelper
import `j$`.time.LocalDateTime
import `j$`.time.ZoneOffset
import `j$`.time.ZonedDateTime
import `j$`.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import pickers.SelectionListener
import tenant.timezoneOf
import androidx.core.content.ContextCompat

class BookingTimeClickListener(
    val fragment: BookingTimeFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // chip1
                fragment.selectChip(fragment.binding!!.chipTime1 as Chip)
                fragment.timeOffsetMinutes = 30
                fragment.setPickupTime(ZonedDateTime.now(timezoneOf(fragment.tenant.value)))
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_time_chip_1", null)
            }

            1 -> { // chip2
                fragment.selectChip(fragment.binding!!.chipTime2 as Chip)
                fragment.timeOffsetMinutes = 60
                fragment.setPickupTime(ZonedDateTime.now(timezoneOf(fragment.tenant.value)))
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_time_chip_2", null)
            }

            2 -> { // chip3
                fragment.selectChip(fragment.binding!!.chipTime3 as Chip)
                fragment.timeOffsetMinutes = 120
                fragment.setPickupTime(ZonedDateTime.now(timezoneOf(fragment.tenant.value)))
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_time_chip_3", null)
            }

            3 -> {       // pick date
                val minDate =
                    Date(fragment.computePickupTime().toInstant().toEpochMilli())
                val maxDays =
                    pg.u7_2.g().h("prebook_max_days_in_advance").toInt()
                val maxCal = Calendar.getInstance(TimeZone.getDefault())
                maxCal.time = minDate

                maxCal.add(Calendar.DATE, maxDays)

                val preSelectMillis = fragment.selectedDate?.atStartOfDay(ZoneOffset.UTC)
                    ?.toInstant()?.toEpochMilli()
                    ?: MaterialDatePicker.todayInUtcMilliseconds()

                val validator = CompositeDateValidator.allOf(
                    listOf(
                        DateValidatorPointForward.now(),
                        DateValidatorPointBackward.before(maxCal.timeInMillis)
                    )
                )
                val picker = MaterialDatePicker.Builder.datePicker()
                    .setSelection(preSelectMillis)
                    .setCalendarConstraints(
                        CalendarConstraints.Builder()
                            .setStart(minDate.time)
                            .setEnd(maxCal.timeInMillis)
                            .setValidator(validator)
                            .build()
                    )
                    .build()

                picker.addOnPositiveButtonClickListener(SelectionListener(2, BookingTimeCallback(fragment, 1)))

                picker.show(fragment.childFragmentManager, "datePicker")
            }

            4 -> { // pick time
                val selectedTime = fragment.selectedTime?.plusMinutes(fragment.timeOffsetMinutes)
                    ?: fragment.computePickupTime().toLocalTime()
                val picker = MaterialTimePicker.Builder()
                    .setHour(selectedTime.hour)
                    .setMinute(selectedTime.minute)
                    .build()
                picker.addOnPositiveButtonClickListener(TimeSetListener(17, fragment, picker))
                picker.show(fragment.childFragmentManager, "timePicker")
            }

            5 -> {
                if (fragment.isSelectedTimeValid()) {
                    val timezone = timezoneOf(fragment.tenant.value)
                    val selectedDateTime =
                        LocalDateTime.of(fragment.selectedDate, fragment.selectedTime?.plusMinutes(fragment.timeOffsetMinutes))
                    val bookingDateTime = selectedDateTime
                        .atZone(timezone)
                        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    fragment.viewModel.value.setPickupDateTime(bookingDateTime)

                    val sheetRequest = a6.f_2().apply {
                        // Reset the backdrop to transparent
                        (fragment.binding?.backdrop as CoordinatorLayout?)?.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.requireContext(), R.color.transparent)
                        )
                        a(NavHelper.wrap(BookingTimeCallback(fragment, 3)))
                    }
                    a6.v_2.c(a6.o_2(fragment.binding!!.root), sheetRequest)

                    // Collapse the sheet without a peek height
                    fragment.bottomSheetBehavior.setPeekHeight(0, false)
                    fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_confirm", null)
                } else {
                    // If time is not valid show a proper error message to the user
                    if (fragment.waitingTime >= fragment.fullyBookedWaitingTime) {
                        BannerPopup(
                            context = fragment.requireContext(),
                            model = BannerError(
                                message = fragment.getString(R.string.booking_time_error_fully_booked),
                            )
                        ).show(anchor = fragment.binding!!.anchor as CoordinatorLayout)
                    } else {
                        BannerPopup(
                            context = fragment.requireContext(),
                            model = BannerError(
                                message = fragment.getString(R.string.booking_time_error_min_time),
                            )
                        ).show(anchor = fragment.binding!!.anchor as CoordinatorLayout)
                    }
                }
            }

            else -> { // cancel
                fragment.hideSheet()
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_cancel", null)
            }
        }
    }
}

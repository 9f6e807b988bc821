/*
 * Handles clicks on the booking-time sheet through one listener whose fixed action code picks the
 * behaviour: three quick-pick chips that set a minute offset from now, a date picker, a time
 * picker, a confirm step and a cancel. Shared state lives on the BookingTimeFragment, and this
 * class reads and writes its selectedDate, selectedTime and timeOffsetMinutes fields and calls its
 * methods. The confirm step reads that state, so the chips and pickers must have set it first. It
 * goes ahead only when the fragment reports the time as valid and otherwise shows an error banner.
 */
package app.booking.nav

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ui.banner.BannerError
import ui.banner.BannerPopup
import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment
import com.ecabsmobileapplication.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import app.database.NavHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import tenant2.TenantRegions
import androidx.core.content.ContextCompat

/**
 * The action code is fixed at construction and is the only thing that selects a branch in onClick.
 */
class BookingTimeClickListener(
    val fragment: BookingTimeFragment,
    val action: Int,
) : View.OnClickListener {
    /**
     * The clicked view v is never read, so the same listener behaves identically on any view it is
     * attached to.
     */
    override fun onClick(v: View?) {
        when (action) {
            // Each chip stores its offset (30, 60 or 120 minutes) before setPickupTime is called
            // with the current instant in the tenant's zone, so that call already sees the new
            // offset.
            0 -> { // chip1
                fragment.selectChip(fragment.binding!!.chipTime1)
                fragment.timeOffsetMinutes = 30
                fragment.setPickupTime(ZonedDateTime.now(TenantRegions.timezoneOf(fragment.tenant)))
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_time_chip_1", null)
            }

            1 -> { // chip2
                fragment.selectChip(fragment.binding!!.chipTime2)
                fragment.timeOffsetMinutes = 60
                fragment.setPickupTime(ZonedDateTime.now(TenantRegions.timezoneOf(fragment.tenant)))
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_time_chip_2", null)
            }

            2 -> { // chip3
                fragment.selectChip(fragment.binding!!.chipTime3)
                fragment.timeOffsetMinutes = 120
                fragment.setPickupTime(ZonedDateTime.now(TenantRegions.timezoneOf(fragment.tenant)))
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_time_chip_3", null)
            }

            3 -> {       // pick date
                // The earliest allowed date is the fragment's computed pickup instant, not the
                // start of today.
                val minDate =
                    Date(fragment.computePickupTime().toInstant().toEpochMilli())
                // Remote config returns 0 for an unset key, which would make the end bound equal
                // to minDate; the Long is narrowed with toInt.
                val maxDays =
                    FirebaseRemoteConfig.getInstance().getLong("prebook_max_days_in_advance").toInt()
                // For example, with maxDays 14 the end bound is 14 calendar days after minDate at
                // the same time of day, counted in the device's default zone rather than the
                // tenant's.
                val maxCal = Calendar.getInstance(TimeZone.getDefault())
                maxCal.time = minDate

                maxCal.add(Calendar.DATE, maxDays)

                // The date picker works in UTC-midnight milliseconds, so a stored date is
                // converted at UTC midnight; with no date chosen yet it preselects today in UTC.
                val preSelectMillis = fragment.selectedDate?.atStartOfDay(ZoneOffset.UTC)
                    ?.toInstant()?.toEpochMilli()
                    ?: MaterialDatePicker.todayInUtcMilliseconds()

                // Both validators must pass: the forward check disables days before today and the
                // backward check disables days later than the end instant.
                val validator = CompositeDateValidator.allOf(
                    listOf(
                        DateValidatorPointForward.now(),
                        DateValidatorPointBackward.before(maxCal.timeInMillis)
                    )
                )
                // setStart and setEnd limit the months the picker can show, while the validator
                // decides which days inside them can be chosen.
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

                // The chosen UTC-millisecond selection is passed on to BookingTimeLambda with code
                // 1.
                picker.addOnPositiveButtonClickListener { selection -> BookingTimeLambda(fragment, 1).invoke(selection) }

                picker.show(fragment.childFragmentManager, "datePicker")
            }

            4 -> { // pick time
                // The picker opens on the stored time shifted by the current offset, so 10:00 with
                // the 30-minute chip opens at 10:30; with no stored time it opens on the computed
                // pickup time.
                val selectedTime = fragment.selectedTime?.plusMinutes(fragment.timeOffsetMinutes)
                    ?: fragment.computePickupTime().toLocalTime()
                val picker = MaterialTimePicker.Builder()
                    .setHour(selectedTime.hour)
                    .setMinute(selectedTime.minute)
                    .build()
                picker.addOnPositiveButtonClickListener {
                    // A time picked by hand replaces any quick-pick offset.
                    fragment.timeOffsetMinutes = 0
                    fragment.resetChipStyles()
                    // Only hour and minute come from the picker, so seconds and nanoseconds are
                    // zero.
                    fragment.selectedTime = LocalTime.of(picker.hour, picker.minute)
                    fragment.updateTimeText()
                }
                picker.show(fragment.childFragmentManager, "timePicker")
            }

            5 -> {
                if (fragment.isSelectedTimeValid()) {
                    val timezone = TenantRegions.timezoneOf(fragment.tenant)
                    // Both selectedDate and selectedTime must be set here because LocalDateTime.of
                    // needs both; the offset is added on top, so 10:00 with the 60-minute chip
                    // becomes 11:00.
                    val selectedDateTime =
                        LocalDateTime.of(fragment.selectedDate, fragment.selectedTime).plusMinutes(fragment.timeOffsetMinutes)
                    // The local value is placed in the tenant's zone and formatted with that
                    // zone's offset, so 11:00 in a zone at UTC+1 ends in T11:00:00+01:00.
                    val bookingDateTime = selectedDateTime
                        .atZone(timezone)
                        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    fragment.viewModel.setPickupDateTime(bookingDateTime)

                    val sheetRequest = AutoTransition().apply {
                        // Reset the backdrop to transparent
                        (fragment.binding?.backdrop as CoordinatorLayout?)?.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.requireContext(), R.color.transparent)
                        )
                        // The listener is attached to the transition, so BookingTimeLambda with
                        // code 3 runs once the transition ends rather than immediately.
                        addListener(NavHelper.transitionEndListener(BookingTimeLambda(fragment, 3)))
                    }
                    TransitionManager.go(Scene(fragment.binding!!.root), sheetRequest)

                    // Collapse the sheet without a peek height
                    fragment.bottomSheetBehavior.setPeekHeight(0, false)
                    // The peek height is zeroed before this call so the collapsed state leaves no
                    // part of the sheet visible.
                    fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_confirm", null)
                } else {
                    // If time is not valid show a proper error message to the user
                    if (fragment.waitingTime >= fragment.fullyBookedWaitingTime) {
                        // Equality counts as fully booked: a waitingTime exactly at
                        // fullyBookedWaitingTime shows the fully-booked banner, and any lower
                        // value shows the minimum-time banner.
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(
                                message = fragment.getString(R.string.booking_time_error_fully_booked),
                            )
                        ).show(fragment.binding!!.anchor as CoordinatorLayout)
                    } else {
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(
                                message = fragment.getString(R.string.booking_time_error_min_time),
                            )
                        ).show(fragment.binding!!.anchor as CoordinatorLayout)
                    }
                }
            }

            else -> { // cancel
                // Any action code other than 0 to 5 falls here, including negative ones.
                fragment.hideSheet()
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "schedule_cancel", null)
            }
        }
    }
}

/*
 * Lets the user choose a prebooked pickup date and time in a bottom sheet, then passes the result
 * to PrebookViewModel. The chosen date, the chosen time and a chip minute offset sit in three
 * fields that the pickers, the chips, a refresh scheduled with a one-minute interval and the
 * submit button all read and write. Each label refresh first checks isPrebookValid. If the choice
 * is too soon, it replaces both date and time with getPickupTime. Times are read in the tenant's
 * zone, and cancel and back collapse the sheet before the fragment leaves.
 */
package com.evnevik.customer.feature.main.booking.overlay

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ag.TenantState
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import dagger.hilt.android.AndroidEntryPoint
import em.AnalyticsLogger
import f9.FragmentTicker
import fm.RemoteConfig
import fm.visible
import gm.TransitionListeners
import hq.CrashLogger
import ig.BookingViewModel
import jg.PrebookViewModel
import ng.BookingTimeFragmentArgs
import q8.CoordinatorViewTarget
import q8.ListenerSet
import q8.ViewTargetHelper
import qg.BookingTimeBinding
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class BookingTimeFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the `!!` uses after the view is
     * destroyed would throw.
     */
    private var binding: BookingTimeBinding? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Null until onViewCreated calls setSelectedDateTime. isPrebookValid treats a null here as
     * invalid.
     */
    private var selectedTime: LocalTime? = null
    private var selectedDate: LocalDate? = null
    /**
     * Holds 0, 10 or 20, set by the three chips. It is added on top of selectedTime for the label,
     * the validity check and the submitted value.
     */
    private var minuteOffset: Long = 0

    private val bookingViewModel: BookingViewModel by activityViewModels()
    private val prebookViewModel: PrebookViewModel by activityViewModels()
    val booking: Booking by lazy { args.booking }
    /**
     * Read once on first access, so later changes to the view model's tenant are not seen here.
     */
    val tenant: Tenant by lazy { bookingViewModel.tenant.value }
    private val args: BookingTimeFragmentArgs by navArgs()
    /**
     * Read from remote config when the fragment is constructed and narrowed to Int. Every "too
     * soon" decision depends on this value.
     */
    private val minimumWaitingMinutes = RemoteConfig.getInstance()
        .getLong("waiting_time_prebook_minimum").toInt()

    /**
     * Leaves the screen only when the transition's end callback pops the back stack, not directly.
     * Cancel and back both route through here.
     */
    fun collapseBottomSheet() {
        binding?.coordinatorLayout?.setBackgroundColor(
            requireContext().getColor(R.color.transparent)
        )
        val transition = ListenerSet()
        transition.add(TransitionListeners.onEnd {
            findNavController().popBackStack()
        })
        ViewTargetHelper.go(CoordinatorViewTarget(binding!!.coordinatorLayout), transition)
        // Peek height 0 with a collapsed state hides the sheet fully instead of leaving the
        // measured peek showing.
        bottomSheetBehavior.setPeekHeight(0, false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Keeps the existing date only while the whole selection is still far enough ahead. Otherwise
     * it swaps in getPickupTime and also overwrites selectedTime, so date and time stay a matching
     * pair.
     */
    fun updateDateText() {
        selectedDate =
            if (isPrebookValid()) selectedDate!! else getPickupTime().also {
                selectedTime = it.toLocalTime()
            }.toLocalDate()
        val dateText =
            selectedDate!!.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault()))
        binding?.txtDateText?.text = dateText
    }

    /**
     * Stores both fields before refreshing either label, because each update method validates the
     * date and time together.
     */
    fun setSelectedDateTime(dateTime: ZonedDateTime) {
        val date = dateTime.toLocalDate()
        val time = dateTime.toLocalTime()

        selectedDate = date
        selectedTime = time

        updateDateText()
        updateTimeText()

    }

    /**
     * Shows the time plus the chip offset. For example, 14:00 with the 10-minute chip displays
     * 14:10, while selectedTime itself stays at 14:00.
     */
    fun updateTimeText() {
        selectedTime =
            if (isPrebookValid()) selectedTime!! else getPickupTime().also {
                selectedDate = it.toLocalDate()
            }.toLocalTime()
        val timeText = selectedTime!!.plusMinutes(minuteOffset)
            .format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
        binding?.txtTimeText?.text = timeText

    }

    /**
     * Does nothing once the fragment is detached, when context is null.
     */
    fun resetChipStyles() {
        context?.let {

            binding?.chipTime1?.setChipBackgroundColorResource(R.color.white)
            binding?.chipTime2?.setChipBackgroundColorResource(R.color.white)
            binding?.chipTime3?.setChipBackgroundColorResource(R.color.white)

            binding?.chipTime1?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small)
            binding?.chipTime2?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small)
            binding?.chipTime3?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("BottomSheet: Booking Time")
        binding = BookingTimeBinding.inflate(inflater, container, false)
        bottomSheetBehavior =
            BottomSheetBehavior.from(binding!!.bottomSheetContainer).apply {
                isDraggable = true
            }
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Posted so the container has been laid out and has a real height. It returns early if the
        // view was destroyed before the post ran.
        binding!!.bottomSheetContainer.post {
            val peekHeightPx = binding?.bottomSheetContainer?.height ?: return@post
            bottomSheetBehavior.peekHeight = peekHeightPx
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-runs both label updates on a one-minute interval, so a choice that becomes too soon
        // as time passes is replaced by a fresh default.
        FragmentTicker.schedule(this, TimeUnit.MINUTES.toMillis(1)) {
            updateDateText()
            updateTimeText()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.chipTime1.setOnClickListener {

            it.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary
                )
            )
            // Resets all three chips first, so only the clicked chip ends up highlighted.
            resetChipStyles()
            binding?.chipTime1?.setChipBackgroundColorResource(R.color.primary)
            binding?.chipTime1?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small_Selected)
            minuteOffset = 0

            updateTimeText()
        }

        binding!!.chipTime2.setOnClickListener {
            it.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary
                )
            )
            resetChipStyles()
            binding?.chipTime2?.setChipBackgroundColorResource(R.color.primary)
            binding?.chipTime2?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small_Selected)
            minuteOffset = 10
            updateTimeText()

        }

        binding!!.chipTime3.setOnClickListener {
            it.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary
                )
            )
            resetChipStyles()
            binding?.chipTime3?.setChipBackgroundColorResource(R.color.primary)
            binding?.chipTime3?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small_Selected)
            minuteOffset = 20
            updateTimeText()
        }

        // Compares the tenant zone's current offset with the device's current offset. For example,
        // tenant +02:00 and device +00:00 differ, so the offset note is shown.
        val savedZone = ZonedDateTime.now(TenantState.zoneOf(tenant)).offset
        val currentZone = ZonedDateTime.now().offset

        val timeZoneOffset = (currentZone.totalSeconds != savedZone.totalSeconds)
        if (timeZoneOffset) {
            binding!!.txtTimeZoneOffset.visible()
        }

        // Seeds both fields before any picker or chip can read them, since those use `!!` on the
        // selection.
        setSelectedDateTime(getPickupTime())

        binding?.cardViewPickerDate?.setOnClickListener {
            // Opens the picker on the day of the booking's pickup time when it parses. Otherwise
            // it opens on the day reached after the minimum wait plus one minute, which can be
            // tomorrow late in the evening.
            val initialZonedDate = try {
                booking.pickupDateTime?.let {
                    ZonedDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toLocalDate()
                        .atStartOfDay(
                            TenantState.zoneOf(tenant)
                        )
                } ?: ZonedDateTime.now(TenantState.zoneOf(tenant))
                    .plusMinutes((minimumWaitingMinutes + 1).toLong()).toLocalDate().atStartOfDay(
                        TenantState.zoneOf(tenant)
                    )
            } catch (e: DateTimeParseException) {
                ZonedDateTime.now(TenantState.zoneOf(tenant))
                    .plusMinutes((minimumWaitingMinutes + 1).toLong()).toLocalDate().atStartOfDay(
                        TenantState.zoneOf(tenant)
                    )
            }

            // The picker works in UTC-midnight milliseconds, so the tenant's today is rebuilt at
            // UTC midnight. That lets the validator allow today and every later day.
            val constraints = CalendarConstraints.Builder()
                .setValidator(
                    DateValidatorPointForward.from(
                        LocalDate.now(TenantState.zoneOf(tenant)).atStartOfDay(ZoneOffset.UTC)
                            .toInstant().toEpochMilli()
                    )
                )
                .setOpenAt(
                    initialZonedDate?.toLocalDate()?.atStartOfDay(ZoneOffset.UTC)?.toInstant()
                        ?.toEpochMilli() ?: 0
                )
                .setFirstDayOfWeek(Calendar.MONDAY)
                .build()

            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setSelection(
                    initialZonedDate?.toLocalDate()?.atStartOfDay(ZoneOffset.UTC)?.toInstant()
                        ?.toEpochMilli()
                )
                .setTheme(R.style.ThemeOverlay_App_DatePicker)
                .setCalendarConstraints(constraints)
                .build()
            datePicker.addOnPositiveButtonClickListener {
                // The picker returns a UTC-midnight millisecond value which is read back in UTC;
                // both the label and selectedDate are updated.
                val selectedDate = Instant.ofEpochMilli(it)
                    .atZone(ZoneOffset.UTC)
                    .toLocalDate()
                // Only the date changes here. selectedTime and the time label stay as they were
                // until the next refresh or a time pick.
                this@BookingTimeFragment.selectedDate = selectedDate
                binding?.txtDateText?.text = selectedDate
                    .format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault()))

            }
            datePicker.show(childFragmentManager, "DATE_PICKER")
        }
        binding?.cardViewPickerTime?.setOnClickListener {
            val isSystem24Hour = DateFormat.is24HourFormat(requireContext())
            val clockFormat = if (isSystem24Hour) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H

            val savedZone = TenantState.zoneOf(tenant)
            val currentZone = ZonedDateTime.now().offset

            val timeZoneOffset = (savedZone != currentZone)
            if (timeZoneOffset) {
                binding?.txtTimeZoneOffset?.visible()
            }

            // Starts the clock at the stored time without the chip offset.
            val initialZonedTime = selectedTime
            val picker = MaterialTimePicker.Builder()
                .setTimeFormat(clockFormat)
                .setHour(initialZonedTime!!.hour)
                .setMinute(initialZonedTime.minute)
                .setTheme(R.style.ThemeOverlay_App_TimePicker)
                .build()

            picker.addOnPositiveButtonClickListener {
                selectedTime = LocalTime.of(picker.hour, picker.minute)

                binding?.txtTimeText?.text = selectedTime!!.format(
                    DateTimeFormatter.ofPattern("H:mm", Locale.getDefault())
                )
                // Goes through setSelectedDateTime so the new pair is validated. The time label
                // written just above is then redrawn with the chip offset added, or replaced if
                // the time is too soon.
                setSelectedDateTime(
                    ZonedDateTime.of(
                        selectedDate, selectedTime,
                        savedZone
                    )
                )
                binding?.txtTimeZoneOffset?.visible()
                binding?.chipTime1?.isChecked = false
            }

            picker.show(
                childFragmentManager,
                "TIME_PICKER"
            )
        }

        binding!!.btnSubmit.setOnClickListener {
            // Builds the instant in the tenant's zone and adds the chip offset, matching what
            // isPrebookValid checked and what the label shows.
            prebookViewModel.setPickupDateTime(
                ZonedDateTime.of(selectedDate, selectedTime, TenantState.zoneOf(tenant))
                    .plusMinutes(minuteOffset)
            )

            findNavController().popBackStack()

        }

        binding!!.btnCancel.setOnClickListener {
            collapseBottomSheet()
        }

        // Tied to the view lifecycle, so the callback is removed with the view and back collapses
        // the sheet instead of popping at once.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            collapseBottomSheet()
        }

        AnalyticsLogger.trackScreen(requireActivity(), "DateSelectionScreen")
    }

    /**
     * Uses the booking's pickup time, with its own offset, only if it parses and lies more than
     * the minimum wait ahead. For example, with a 30-minute minimum, a 15:00 pickup at 14:45 fails
     * because 14:30 is not after now, so the result is 15:16 in the tenant zone.
     */
    fun getPickupTime(): ZonedDateTime {
        return if (booking.pickupDateTime != null) {
            try {
                ZonedDateTime.parse(
                    booking.pickupDateTime,
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                ).takeIf {
                    it.minusMinutes(minimumWaitingMinutes.toLong()).isAfter(ZonedDateTime.now())
                } ?: ZonedDateTime.now(TenantState.zoneOf(tenant))
                    .plusMinutes((minimumWaitingMinutes + 1).toLong())
            } catch (e: DateTimeParseException) {
                ZonedDateTime.now(TenantState.zoneOf(tenant))
                    .plusMinutes((minimumWaitingMinutes + 1).toLong())
            }
        } else {
            ZonedDateTime.now(TenantState.zoneOf(tenant))
                .plusMinutes((minimumWaitingMinutes + 1).toLong())
        }
    }

    fun isPrebookValid(): Boolean {
        // Both parts must be set. A missing date or time counts as invalid, which makes the
        // callers fall back to getPickupTime.
        return if (selectedDate != null && selectedTime != null) {
            val locationZone =
                TenantState.zoneOf(tenant)

            // The minute offset is added to the date and time together before zoning, so a chip of
            // 20 minutes on 23:50 gives 00:10 of the next day.
            val pickupDateTime = LocalDateTime.of(selectedDate, selectedTime).plusMinutes(minuteOffset)
                .atZone(locationZone)


            // Valid only when the pickup minus the minimum wait is still strictly after now. For
            // example, 14:00 with a 10-minute chip and a 30-minute minimum gives 13:40, which must
            // be later than the current instant.
            val date1 = pickupDateTime.minusMinutes(minimumWaitingMinutes.toLong()).toInstant().toEpochMilli()
            val date2 = ZonedDateTime.now().withZoneSameInstant(locationZone)
                .toInstant().toEpochMilli()

            date1 > date2
        } else false
    }
}

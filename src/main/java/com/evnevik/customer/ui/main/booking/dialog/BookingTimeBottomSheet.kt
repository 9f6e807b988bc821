/*
 * Lets the user pick a pickup date and time for the current booking and writes the choice to
 * MainViewModel as an ISO offset date-time string when submitted. Two remote-config values drive
 * it: the minimum pre-book wait and the wait at which the service counts as fully booked. The
 * earliest allowed time is now plus waitingTime minutes. The picker, the three quick-offset chips
 * and a one-minute recheck on a main-looper handler all feed the single pickupDateTime field.
 * onViewCreated must run before the handler callbacks, which read the binding.
 */
package com.evnevik.customer.ui.main.booking.dialog

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.t1_2

import com.evnevik.customer.ui.main.MainViewModel
import com.ecabsmobileapplication.R
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.chip.Chip

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import timber.log.Timber

import app.database.hide
import app.database.logEvent
import app.database.show

import app.booking.nav.BookingTimeFragmentArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ui.banner.BannerError
import ui.banner.BannerPopup

import com.ecabsmobileapplication.databinding.BookingTimeBinding

@Suppress("DEPRECATION")
class BookingTimeBottomSheet : BottomSheetDialogFragment(), SingleDateAndTimePicker.OnDateChangedListener {

    private var _binding: BookingTimeBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; accessing it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    private val mainViewModel: MainViewModel by createViewModelLazy(
        MainViewModel::class, ViewModelStoreSupplier(this), factoryProducer = ViewModelFactorySupplier(this)
    )

    private val booking by lazy { mainViewModel.booking }

    private val minimumWaitingTime = FirebaseRemoteConfig.getInstance().getLong("waiting_time_prebook_minimum").toInt()
    private val fullyBookedWaitingTime = FirebaseRemoteConfig.getInstance().getLong("waiting_time_fully_booked").toInt()
    /**
     * Minutes added to "now" to get the earliest pickup; replaced in onViewCreated when the
     * navigation argument is at least the minimum.
     */
    private var waitingTime = minimumWaitingTime + 1
    private var pickupDateTime = ""

    private var handler = Handler(Looper.getMainLooper())
    /**
     * Makes the delayed default in onStart run once per fragment instance, so coming back from
     * onStop does not overwrite the user's choice.
     */
    private var quickDefaultApplied = false

    /**
     * The stored pickup string is parsed with its offset and then reduced to its local wall-clock
     * part; an unparsable or missing value falls back to the earliest pickup time.
     */
    private fun getInitialPickupTime(): LocalDateTime {
        return if (booking.pickupDateTime != null) {
            try {
                LocalDateTime.parse(booking.pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            } catch (e: DateTimeParseException) {
                getEarliestPickupTime()
            }
        } else getEarliestPickupTime()
    }

    /**
     * When the device's UTC offset differs from Malta's for the same wall-clock time, Malta's
     * current time is used and the chips are hidden. Example: waitingTime 31 at 10:00 returns
     * 10:31. This goes through binding, so it must only be called while the view exists.
     */
    private fun getEarliestPickupTime(): LocalDateTime {
        var now = LocalDateTime.now()

        val maltaTime = now.atZone(ZoneId.of("Europe/Malta"))
        val deviceTime = ZonedDateTime.now()

        if (maltaTime.offset.totalSeconds != deviceTime.offset.totalSeconds) {
            now = LocalDateTime.now(ZoneId.of("Europe/Malta"))
            binding.txtTimeZoneOffset.show()
            hideChips()
        }

        return now.plusMinutes(waitingTime.toLong())
    }

    private fun hideChips() {
        _binding?.chipTime1?.let { it.hide() }
        _binding?.chipTime2?.let { it.hide() }
        _binding?.chipTime3?.let { it.hide() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Timber.d("BottomSheet: Booking Time")
        _binding = BookingTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        scheduleTimeCheck()

        // The delay lets the picker settle before the default quick offset of waitingTime + 1
        // minutes is applied, once, when the booking has no stored pickup time; a stored time
        // is selected in the picker instead.
        if (!quickDefaultApplied) {
            // The 200 ms delay lets the picker settle before a default is applied.
            handler.postDelayed({
                quickDefaultApplied = true
                if (booking.pickupDateTime == null) {
                    setQuickTimeOffset(offset = waitingTime + 1)
                } else {
                    // A stored pickup time is shown in the picker in the device's zone.
                    binding.dateTimePicker.selectDate(Calendar.getInstance().apply {
                        timeInMillis = getInitialPickupTime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                    })
                }
            }, 200)
        }
    }

    /**
     * Clears the repeating one-minute check and any pending default on the shared handler.
     */
    override fun onStop() {
        // This stops the repeating one-minute check that scheduleTimeCheck posts and the pending
        // default quick offset, both on the same handler.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = BookingTimeFragmentArgs.fromBundle(requireNotNull(arguments))

        // A navigation argument below the minimum is ignored, keeping minimumWaitingTime + 1.
        // Example: minimum 30 and argument 45 give waitingTime 46.
        args.waitingTime.takeIf { it >= minimumWaitingTime }?.let { waitingTime = it + 1 }
        // Once the wait reaches the fully-booked threshold, a notice is shown and the chips are
        // hidden, leaving only the picker.
        if (waitingTime >= fullyBookedWaitingTime) {
            binding.txtFullyBooked.show()
            hideChips()
        }

        val maltaTime = LocalDateTime.now().atZone(ZoneId.of("Europe/Malta"))
        val deviceTime = ZonedDateTime.now()

        if (maltaTime.offset.totalSeconds != deviceTime.offset.totalSeconds) {
            LocalDateTime.now(ZoneId.of("Europe/Malta"))
            binding.txtTimeZoneOffset.show()
            hideChips()
        }

        binding.chipTime1.setOnClickListener { setQuickTimeOffset(offset = waitingTime + 1) }
        binding.chipTime2.setOnClickListener { setQuickTimeOffset(offset = waitingTime + 15) }
        binding.chipTime3.setOnClickListener { setQuickTimeOffset(offset = waitingTime + 30) }

        val initialPickupTime = getInitialPickupTime()
        // The initial pickup string is formatted with Malta's offset.
        pickupDateTime =
            initialPickupTime.atZone(ZoneId.of("Europe/Malta"))
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        val _pickupDateTime = Date(
            initialPickupTime.atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli()
        )
        // Bookings can be made at most one year after the initial pickup time.
        val maxTime = Calendar.getInstance(TimeZone.getDefault()).apply {
            time = _pickupDateTime
            add(Calendar.YEAR, 1)
        }

        binding.dateTimePicker.apply {
            addOnDateChangedListener(this@BookingTimeBottomSheet)
            // The picker's lower bound is the earliest pickup time, computed again at view
            // creation.
            minDate = Date(
                getEarliestPickupTime().atZone(ZoneId.systemDefault())
                    .toInstant().toEpochMilli()
            )
            maxDate = maxTime.time
            setIsAmPm(false)
            setDayFormatter(SimpleDateFormat("EEE, d MMM", Locale.ENGLISH))
        }

        binding.btnSubmit.setOnClickListener {
            mainViewModel.setPickupDateTime(pickupDateTime)
            dismiss()
        }

        binding.btnCancel.setOnClickListener { dismiss() }

        requireContext().logEvent("pickup_later", null)
        t1_2.d1(requireActivity(), "DateSelectionScreen")
    }

    /**
     * Called both by the picker and by setQuickTimeOffset. The date only replaces pickupDateTime
     * if it lies later than now plus waitingTime − 2 minutes; otherwise the previous value stays.
     * Example: waitingTime 31 at 10:00 needs a time after 10:29.
     */
    override fun onDateChanged(displayed: String, date: Date) {
        val localDateTime = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(date.time), ZoneId.systemDefault()
        )
        if (localDateTime.isAfter(ZonedDateTime.now().plusMinutes((waitingTime - 2).toLong()))) {
            pickupDateTime = localDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }

        // An empty label means the call came from setQuickTimeOffset, so chip styling is left
        // alone; a real picker change clears it.
        if (displayed.isNotEmpty()) {
            resetChipUI()
        }
    }

    /**
     * Runs every minute on the main looper and re-posts itself until onStop removes it. It warns
     * when the selected time has fallen behind the earliest allowed time as the clock advances.
     * Because it goes through getEarliestPickupTime, it can also hide the chips.
     */
    private fun scheduleTimeCheck() {
        handler.postDelayed({
            val selectedPickupTime =
                Instant.ofEpochMilli(binding.dateTimePicker.date.time).atZone(ZoneId.systemDefault())
                    .toLocalDateTime()

            val earliestPickupTime = getEarliestPickupTime()

            if (selectedPickupTime.isBefore(earliestPickupTime)) {
                showTimeError()
            }

            scheduleTimeCheck() // Reschedule the next check
        }, TimeUnit.MINUTES.toMillis(1))
    }

    /**
     * The fully-booked message is chosen whenever waitingTime has reached that threshold;
     * otherwise the minimum-time message is shown.
     */
    private fun showTimeError() {
        if (waitingTime >= fullyBookedWaitingTime) {
            BannerPopup(
                requireContext(),
                BannerError(getString(R.string.booking_time_error_fully_booked))
            ).show(binding.root)
        } else {
            BannerPopup(
                requireContext(),
                BannerError(getString(R.string.booking_time_error_min_time))
            ).show(binding.root)
        }
    }

    private fun resetChipUI() {
        // Returns without changes when the fragment is detached, since the styling calls need a
        // context.
        if (context == null) return
        _binding?.chipTime1?.setChipBackgroundColorResource(R.color.white)
        _binding?.chipTime2?.setChipBackgroundColorResource(R.color.white)
        _binding?.chipTime3?.setChipBackgroundColorResource(R.color.white)
        // Below API 23 only the context-taking setTextAppearance overload exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            _binding?.chipTime1?.setTextAppearance(context, R.style.TextAppearance_evneVik_Chip_Small)
            _binding?.chipTime2?.setTextAppearance(context, R.style.TextAppearance_evneVik_Chip_Small)
            _binding?.chipTime3?.setTextAppearance(context, R.style.TextAppearance_evneVik_Chip_Small)
        } else {
            _binding?.chipTime1?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small)
            _binding?.chipTime2?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small)
            _binding?.chipTime3?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small)
        }
    }

    private fun selectChip(view: Chip) {
        resetChipUI()
        view.setChipBackgroundColorResource(R.color.brand_50)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.setTextAppearance(
                context, R.style.TextAppearance_evneVik_Chip_Small_Selected
            )
        } else {
            view.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small_Selected)
        }
    }

    /**
     * Selects now plus the given minutes in the picker, then pushes the same time through
     * onDateChanged with an empty label so pickupDateTime updates. Example: the second chip at
     * 10:00 with waitingTime 31 gives 10:46, which passes the check in onDateChanged.
     */
    private fun setQuickTimeOffset(offset: Int) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, offset)
        binding.dateTimePicker.selectDate(calendar)
        onDateChanged("", calendar.time)
    }
}

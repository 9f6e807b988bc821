/*
 * Shows a bottom sheet where the customer picks a pickup date and time for the booking held by the
 * activity-scoped MainViewModel. A waiting time sets how far ahead a pickup must be. It starts
 * from remote config and can be raised by the navigation argument. computePickupTime turns it into
 * a default time, and isSelectedTimeValid checks a selection against it in the tenant's time zone.
 * selectedDate, selectedTime and timeOffsetMinutes are the shared state: setPickupTime writes
 * them, then the two text updaters either show them or replace stale values with the default.
 * Clicks, back press and the resume runnable go through helper objects that receive this fragment
 * and an index.
 */
package com.evnevik.customer.ui.main.booking.overlay

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import about.navigation.HiltFragment
import androidx.lifecycle.t1_2
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import app.booking.nav.BookingTimeFragmentArgs
import app.database.NavHelper
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.ui.main.MainViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.BottomSheetBookingTimeBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import dagger.hilt.android.AndroidEntryPoint
import app.booking.nav.BookingTimeClickListener
import app.booking.nav.BookingTimeLambda
import common.BookingTimeRunnable
import app.database.hide
import app.database.launchDelayedOnViewLifecycle
import app.database.show
import tenant2.TenantRegions
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@AndroidEntryPoint
class BookingTimeFragment : HiltFragment(15) {

    /**
     * Set in onCreateView and cleared in onDestroyView; code using binding!! throws outside that
     * window, while binding?. calls do nothing.
     */
    var binding: BottomSheetBookingTimeBinding? = null

    val viewModel: MainViewModel by activityViewModels()

    /**
     * Lazy, so the booking is read from the view model once, on first use, and later replacements
     * there are not seen.
     */
    private val booking: Booking by lazy {viewModel.booking}
    /**
     * Throws on first access if the repository holds no tenant; the tenant's zone drives every
     * time calculation here.
     */
    val tenant: Tenant by lazy {viewModel.tenantRepository.tenant!!}

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    val args : BookingTimeFragmentArgs by navArgs()

    /**
     * FirebaseRemoteConfig.getLong yields 0 when the key has no value, which would make the
     * minimum zero.
     */
    private val minPrebookWaitingTime = FirebaseRemoteConfig.getInstance().getLong("waiting_time_prebook_minimum").toInt()
    val fullyBookedWaitingTime = FirebaseRemoteConfig.getInstance().getLong("waiting_time_fully_booked").toInt()
    /**
     * The +1 pairs with the (waitingTime - 1) in the checks: with a minimum of 30, waitingTime is
     * 31 and a pickup must be more than 30 minutes ahead.
     */
    var waitingTime = minPrebookWaitingTime+1 //default time

    /**
     * Added to the stored time both when validating and when displaying, but not to the computed
     * default.
     */
    var timeOffsetMinutes = 0L //offset added to the selected time

    var selectedDate: LocalDate? = null
    var selectedTime: LocalTime? = null


    /*
     *
     * Computing either pickupDateTime or waitingTime + current time
     * @return computed time
     *
    */
    fun computePickupTime(): ZonedDateTime {
        // A stored pickup time wins only if it parses as ISO offset date-time and is still more
        // than waitingTime - 1 minutes ahead; otherwise it falls back to now plus waitingTime in
        // the tenant's zone.
        val time = booking.pickupDateTime?.let {
            // A string that fails to parse gets the same now-plus-waitingTime default as a missing
            // or too-early one.
            try {
                // Check for existing value
                ZonedDateTime.parse(booking.pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    .takeIf { stored -> stored.minusMinutes((waitingTime - 1).toLong()).isAfter(ZonedDateTime.now()) }
            } catch (e: DateTimeParseException) {
                // Fall back to the current time plus the waiting time
                ZonedDateTime.now(TenantRegions.timezoneOf(tenant)).plusMinutes(waitingTime.toLong())
            }
        } ?: ZonedDateTime.now(TenantRegions.timezoneOf(tenant)).plusMinutes(waitingTime.toLong())
        return time
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        t1_2.C("BottomSheet: Booking Time")

        binding = BottomSheetBookingTimeBinding.inflate(inflater, container, false)

        // Initialize bottom sheet
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheetContainer)

        bottomSheetBehavior.isDraggable = true

        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // post queues the runnable on the view's message queue, so it runs after the current
        // layout work instead of inside onResume.
        binding!!.bottomSheetContainer.post(BookingTimeRunnable(this, 2))
    }

    override fun onStart() {
        super.onStart()

        // Schedule a refresh in one minute
        launchDelayedOnViewLifecycle(this, TimeUnit.MINUTES.toMillis(1)) {
            updateTimeText()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Argument values below the minimum are ignored: with a minimum of 30, an argument of 45
        // gives 46, and 20 keeps the default 31.
        args.waitingTime.let { x ->
            if (x >= minPrebookWaitingTime)
                { waitingTime = x + 1 }
        }

        // With fully-booked set to 60, an adjusted waiting time of 61 shows the notice and hides
        // the three chips; their click listeners are still attached below.
        if(waitingTime >= fullyBookedWaitingTime)
        {
            binding!!.txtFullyBooked.show()
            binding?.chipTime1?.hide()
            binding?.chipTime2?.hide()
            binding?.chipTime3?.hide()
        }

        // Initialize chip listener
        binding!!.chipTime1.setOnClickListener(BookingTimeClickListener(this,0))
        binding!!.chipTime2.setOnClickListener(BookingTimeClickListener(this,1))
        binding!!.chipTime3.setOnClickListener(BookingTimeClickListener(this,2))

        // The offset note appears only when the tenant zone's current UTC offset differs from the
        // device's, for example +02:00 against +01:00.
        if(ZonedDateTime.now(TenantRegions.timezoneOf(tenant)).offset.totalSeconds != ZonedDateTime.now().offset.totalSeconds)
        {
            binding!!.txtTimeZoneOffset.show()
        }

        // Initialize default date and time
        setPickupTime(computePickupTime())

        // Date and time picker
        binding?.cardViewPickerDate.let{
            it?.setOnClickListener(BookingTimeClickListener(this, 3))
        }
        binding?.cardViewPickerTime.let{
            it?.setOnClickListener(BookingTimeClickListener(this, 4))
        }

        // Set date and time event
        binding!!.btnSubmit.setOnClickListener(BookingTimeClickListener(this, 5))

        // Set cancel event
        binding!!.btnCancel.setOnClickListener(BookingTimeClickListener(this, 6))

        // Handle back press
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = BookingTimeLambda(this,2))

        // Track analytics screen
        t1_2.d1(requireActivity(), "DateSelectionScreen")
    }



    /*
     *
     * Computing if the time set is valid for submit
     * @return whether the selected pickup time, in the tenant's timezone, is more than
     * (waitingTime - 1) minutes after the current time
     *
    */
    fun isSelectedTimeValid(): Boolean
    {
        return if(selectedDate == null || selectedTime == null) false
        else{
            val z = TenantRegions.timezoneOf(tenant)
            val selectedDateTime = LocalDateTime.of(selectedDate,selectedTime!!).plusMinutes(timeOffsetMinutes).atZone(z)
            // With waitingTime 31 and now at 10:00, 10:30 gives 10:00, which is not later than
            // now, so it is invalid; 10:31 is valid.
            selectedDateTime.minusMinutes((waitingTime-1).toLong()).toInstant().toEpochMilli() > ZonedDateTime.now().withZoneSameInstant(z).toInstant().toEpochMilli()
        }
    }


    /*
     *
     * Animates the sheet out, collapses it and makes the background transparent
     *
    */
    fun hideSheet()
    {
        // Clearing the dim background first lets the transition below animate the sheet over a
        // transparent root.
        binding.let {
            it?.rootLayout?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        }
        val config = AutoTransition()
        // The lambda with index 0 runs when the transition ends, after the sheet has collapsed.
        config.addListener(NavHelper.transitionEndListener(BookingTimeLambda(this, 0)))
        TransitionManager.go(Scene(binding!!.rootLayout), config)
        // Collapsing with a zero peek height leaves no part of the sheet visible.
        bottomSheetBehavior.setPeekHeight(0, false)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }
    fun selectChip(chip: Chip) {
        // Restores all three chips first, so that only the given chip ends up highlighted.
        resetChipStyles()
        chip.setChipBackgroundColorResource(R.color.brand_50)
        // setTextAppearance(int) exists only from API 23; older devices need the Context overload.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            chip.setTextAppearance(context, R.style.TextAppearance_evneVik_Chip_Small_Selected);
        else
            chip.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small_Selected);
    }
    fun updateDateText()
    {
        // An invalid or unset selection is overwritten with the computed default, so this also
        // mutates selectedDate and selectedTime together.
        val date = if(isSelectedTimeValid())
        {
            selectedDate!!
        }
        else
        {
            selectedDate = computePickupTime().also { selectedTime = it.toLocalTime() }.toLocalDate()
            selectedDate!!
        }
        // Full month name in the device locale, with the day not zero-padded.
        val str = date.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault()))
        binding?.txtDateText.let {
            it?.text = str
        }
    }

    /**
     * Date and time are set first; a text refresh that finds them invalid resets both.
     */
    fun setPickupTime(time: ZonedDateTime) {
        selectedDate = time.toLocalDate()
        selectedTime = time.toLocalTime()
        // Each updater checks validity again, so if the date step resets the values, the time step
        // shows the reset time.
        updateDateText()
        updateTimeText()
    }
    fun updateTimeText()
    {
        val time = if(isSelectedTimeValid())
        {
            selectedTime!!
        }
        else
        {
            // Mirrors updateDateText's reset so date and time always come from the same default
            // instant.
            selectedTime = computePickupTime().also { selectedDate = it.toLocalDate() }.toLocalTime()
            selectedTime!!
        }
        // The hour is not zero-padded, so 9:05 and 14:30.
        val df = DateTimeFormatter.ofPattern("H:mm", Locale.getDefault())
        // Display only: 9:50 with a 15-minute offset shows 10:05, while selectedTime keeps 9:50.
        val str = time.plusMinutes(timeOffsetMinutes).format(df)
        binding?.txtTimeText.let {
            it?.text = str
        }
    }
    fun resetChipStyles() {
        // Without an attached context the style resources cannot be applied, so nothing is
        // changed.
        if (context != null) {
            binding?.chipTime1?.setChipBackgroundColorResource(R.color.white)
            binding?.chipTime2?.setChipBackgroundColorResource(R.color.white)
            binding?.chipTime3?.setChipBackgroundColorResource(R.color.white)
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                binding?.chipTime1?.setTextAppearance(context, R.style.TextAppearance_evneVik_Chip_Small);
                binding?.chipTime2?.setTextAppearance(context, R.style.TextAppearance_evneVik_Chip_Small);
                binding?.chipTime3?.setTextAppearance(context, R.style.TextAppearance_evneVik_Chip_Small);
            }else {
                binding?.chipTime1?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small);
                binding?.chipTime2?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small);
                binding?.chipTime3?.setTextAppearance(R.style.TextAppearance_evneVik_Chip_Small);
            }
        }
    }

    /**
     * System back closes the sheet as the cancel button does.
     */
    fun handleBackPress() {
        hideSheet()
    }
}

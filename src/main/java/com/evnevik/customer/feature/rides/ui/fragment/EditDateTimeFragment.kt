package com.evnevik.customer.feature.rides.ui.fragment

import about.navigation.HiltFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import app.rides.editflow.EditDateTimeActionClickListener
import app.rides.editflow.EditDateTimeArgs
import app.rides.editflow.EditDateTimeArgsLambda
import app.rides.editflow.EditDateTimeClickListener
import app.rides.editflow.EditDateTimeLifecycleCollector
import com.ecabsmobileapplication.databinding.FragmentEditDateTimeBinding
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import tenant2.TenantRegions
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Lets the user move a pre-booked ride to another date and time: the earliest choice follows the
 * waiting times at the pickup, and a changed fare is confirmed before the booking is saved.
 */
@AndroidEntryPoint
class EditDateTimeFragment : HiltFragment(8) {

    var binding: FragmentEditDateTimeBinding? = null
    val viewModel: EditDateTimeViewModel by viewModels()

    val booking: Booking by lazy { EditDateTimeArgsLambda(this, 0).invoke() as Booking }
    val tenant: Tenant by lazy { EditDateTimeArgs.fromBundle(requireArguments()).tenant }
    val tenantId: String by lazy { EditDateTimeArgsLambda(this, 2).invoke() as String }
    val zoneId: ZoneId
        get() = TenantRegions.timezoneOf(tenant)

    var selectedDate: LocalDate? = null
    var selectedTime: LocalTime? = null

    /** Minutes from now to the earliest pickup that may be chosen. */
    val minimumLeadMinutes: Int
        get() = FirebaseRemoteConfig.getInstance().getLong("waiting_time_prebook_minimum").toInt()

    /** The waiting time from which the tenant counts as fully booked. */
    val fullyBookedWaitingTime: Int
        get() = FirebaseRemoteConfig.getInstance().getLong("waiting_time_fully_booked").toInt()

    /** The lead time used while demand is high. */
    val highLoadLeadMinutes: Int
        get() = fullyBookedWaitingTime

    /** The lead time in force, set from the waiting times at the pickup. */
    var leadMinutes: Int = 0

    /** The booking's pickup before any edit, in the tenant's zone. */
    private var initialDateTime: LocalDateTime? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Edit Date Time")
        return FragmentEditDateTimeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leadMinutes = minimumLeadMinutes
        // The booking's current pickup, in the tenant's zone, is where both pickers start.
        val initialDateTime = ZonedDateTime.parse(booking.pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            .withZoneSameInstant(zoneId)
            .toLocalDateTime()
        this.initialDateTime = initialDateTime
        selectedDate = initialDateTime.toLocalDate()
        selectedTime = initialDateTime.toLocalTime()
        updateDateText()
        updateTimeText()

        binding!!.cardDate.setOnClickListener(EditDateTimeClickListener(this, initialDateTime, 0))
        binding!!.cardTime.setOnClickListener(EditDateTimeClickListener(this, initialDateTime, 1))
        binding!!.btnCancel.setOnClickListener(EditDateTimeActionClickListener(this, 0))
        binding!!.btnConfirm.setOnClickListener(EditDateTimeActionClickListener(this, 1))

        // The waiting times, the fare for the chosen time and the save result are collected while
        // the view is started.
        viewLifecycleOwner.lifecycleScope.launch { EditDateTimeLifecycleCollector(this@EditDateTimeFragment).invokeSuspend() }
        // Starts the waiting-time refresh, which reschedules itself.
        EditDateTimeArgsLambda(this, 1).invoke()
        t1_2.d1(requireContext(), "EditDateTimeScreen")
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Whether a time other than the booking's own is chosen; the waiting times then leave it alone. */
    fun hasCustomTime(): Boolean = selectedTime != initialDateTime?.toLocalTime()

    /**
     * The chosen pickup is at least the lead time away, less a minute (as the booking's time sheet
     * allows), so the earliest time proposed still holds while it is read and confirmed.
     */
    fun isSelectedTimeValid(): Boolean {
        val date = selectedDate ?: return false
        val time = selectedTime ?: return false
        val earliest = LocalDateTime.now(zoneId).plusMinutes(leadMinutes.toLong() - 1)
        return !LocalDateTime.of(date, time).isBefore(earliest)
    }

    fun setLoading(loading: Boolean) {
        binding?.let {
            if (loading) it.btnConfirm.startLoading() else it.btnConfirm.stopLoading()
            it.cardDate.isEnabled = !loading
            it.cardTime.isEnabled = !loading
            it.btnCancel.isEnabled = !loading
        }
    }

    fun updateDateText() {
        binding?.txtDate?.text = selectedDate?.format(DateTimeFormatter.ofPattern("EEE d MMMM", Locale.getDefault()))
    }

    fun updateTimeText() {
        binding?.txtTime?.text = selectedTime?.format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault()))
    }

    /** A fare as the tenant shows it: its range when it has one, else the single price. */
    fun formatPrice(price: Price): String =
        if (price.hasPriceRange()) t1_2.c0(price.priceRange!!, tenant) else t1_2.a0(price.price, tenant)
}

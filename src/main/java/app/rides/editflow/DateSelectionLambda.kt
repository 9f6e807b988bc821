package app.rides.editflow

import androidx.activity.OnBackPressedCallback
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import java.time.Instant
import kotlin.jvm.internal.Lambda
import timeutil.TimeZones
import androidx.navigation.fragment.NavHostFragment

class DateSelectionLambda(val fragment: EditDateTimeFragment, val index: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(selectedTimestamp: Any?) {
        when (index) {
            0 -> {
                selectedTimestamp as OnBackPressedCallback
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            else -> {
                // The selection must be non-null epoch milliseconds; a null value throws at the !!
                // below.
                val selection = selectedTimestamp as Long?
                val zoneId = TimeZones.zoneIdFor(fragment.tenantId)
                // Converted in the tenant's zone, so the same instant can give a different date
                // than the device zone would.
                fragment.selectedDate = Instant.ofEpochMilli(selection!!).atZone(zoneId).toLocalDate()
                fragment.updateDateText()
            }
        }

    }
}

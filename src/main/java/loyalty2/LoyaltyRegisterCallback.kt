/*
 * Handles four callbacks from the loyalty registration screen, with the constructor index choosing
 * the branch. Two of them install the option lists in the first or second dropdown, one handles
 * the opt-in result and one handles a picked date. Every branch reads or writes state on the
 * passed fragment, such as its binding and isoDate. The opt-in branch also uses the fragment's
 * navigation controller.
 */
package loyalty2

import android.widget.ArrayAdapter
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import com.appsflyer.AppsFlyerLib
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyRegisterFragment
import com.ecabsmobileapplication.R
import com.google.firebase.analytics.FirebaseAnalytics
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.jvm.internal.Lambda
import ui.banner.BannerError
import ui.banner.BannerPopup

class LoyaltyRegisterCallback(
    val fragment: LoyaltyRegisterFragment,
    val index: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    // index selects the callback: 0 and 1 fill the dropdowns, 2 handles the opt-in result, others the picked date
    override fun invoke(p1: Any?) {
        // Each branch casts p1 without a check, so a value of another type throws
        // ClassCastException. Any index other than 0, 1 or 2, including negatives, is treated as a
        // date in epoch milliseconds.
        when (index) {
            0 -> {
                setUpDropdown(p1 as List<String>)
            } 1 -> {
                // setUpDropdown checks index again, so index 1 lands in its else branch and fills
                // the second dropdown.
                setUpDropdown(p1 as List<String>)
            } 2 -> {
                onOptInResult(p1 as Boolean)
            } else -> {
                onDateSelected(p1 as Long)
            }
        }
    }

    /**
     * Index 0 fills firstDropdown. Any other index fills secondDropdown. For example, index 1
     * gives the second dropdown an adapter and a click listener built with 1.
     */
    fun setUpDropdown(p1: List<String>) {
        when (index) {
            0 -> {
                val adapter = ArrayAdapter(
                    fragment.requireContext(),
                    R.layout.view_dropdown_item,
                    p1,
                )
                val loyaltyRegisterBinding = fragment.binding
                loyaltyRegisterBinding!!
                    .firstDropdown.setAdapter(adapter)
                val loyaltyRegisterBinding2 = fragment.binding
                // The listener gets the same number as the adapter, so a click is tied to the
                // dropdown whose list it came from.
                loyaltyRegisterBinding2!!
                    .firstDropdown.setOnItemClickListener(RegisterItemClickListener(
                        fragment,
                        0
                    ))
            } else -> {
                val adapter = ArrayAdapter(
                    fragment.requireContext(),
                    R.layout.view_dropdown_item,
                    p1,
                )
                val loyaltyRegisterBinding = fragment.binding
                loyaltyRegisterBinding!!
                    .secondDropdown.setAdapter(adapter)
                val loyaltyRegisterBinding2 = fragment.binding
                loyaltyRegisterBinding2!!
                    .secondDropdown.setOnItemClickListener(
                        RegisterItemClickListener(
                            fragment,
                            1
                        )
                    )
            }
        }
    }

    fun onDateSelected(p1: Long) {
        // isoDate uses the yyyy-MM-dd form, while the field below shows dd/MM/yyyy. Both come from
        // the same instant in the device's default zone, so they name the same day.
        fragment.isoDate = ZonedDateTime
            .ofInstant(
                Instant.ofEpochMilli(p1),
                ZoneId.systemDefault()
            )
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
        val binding = fragment.binding
        // If the binding, layout or edit text is missing, only the visible text is skipped.
        // isoDate is still set and updateDateUi still runs.
        if (binding != null) {
            val dateLayout = binding.dateLayout
            if (dateLayout != null) {
                val dateField = dateLayout.editText
                if (dateField != null) {
                    val date = ZonedDateTime
                        .ofInstant(
                            Instant.ofEpochMilli(p1),
                            ZoneId.systemDefault()
                        )
                        .format(
                            DateTimeFormatter
                                .ofPattern(
                                    "dd/MM/yyyy",
                                    Locale.getDefault()
                                )
                        )
                    dateField.setText(date)
                }
            }
        }
        fragment.updateDateUi()
    }

    fun onOptInResult(p1: Boolean) {
        if (p1) {
            val context = fragment.requireContext()
            // The same event name goes to both analytics libraries.
            FirebaseAnalytics.getInstance(context).logEvent("loyalty_opt_in_successful", null)
            AppsFlyerLib.getInstance().logEvent(context, "loyalty_opt_in_successful", null)
            // The flag is written before popping. After popBackStack, previousBackStackEntry would
            // refer to a different entry. If there is no previous entry, nothing is written.
            fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set(
                "result_key_is_opted_in",
                true
            )
            fragment.findNavController().popBackStack()
        } else {
            // On failure the button's loading state ends, so the user can submit again.
            fragment.binding!!
                .submitButton.stopLoading()
            BannerPopup(
                fragment.requireContext(),
                BannerError(
                    fragment.getString(R.string.loyalty_register_error)
                )
            ).show(
                fragment.binding!!.root
            )
            // The failure is passed to t1_2.D0 with the context and the event name.
            t1_2.D0(
                fragment.requireContext(),
                "loyalty_opt_in_failure",
                null
            )
        }
    }
}

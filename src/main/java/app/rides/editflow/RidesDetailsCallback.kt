/*
 * Adapts a fragment-result listener and a composable content lambda into one two-argument
 * function, chosen by kind. For kinds 0 and 1, invoke reads its arguments as a key and a Bundle
 * and hands them to onFragmentResult. Kind 0 swaps in an edited Booking and rebinds the details,
 * while kind 1 records a rating and shows a thank-you banner. Any other kind reads the arguments
 * as a Composer and change flags, then draws the booking's stop list inside the app theme.
 */
package app.rides.editflow

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import ui.banner.BannerPopup
import ui.banner.BannerSuccess
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.evnevik.customer.feature.rides.ui.fragment.StopListUI
import com.ecabsmobileapplication.R
import kotlin.jvm.internal.Lambda
import app.ui.theme.AppTheme

// kind 0 handles an edited booking result, kind 1 a rating result, any other kind renders composable content.
class RidesDetailsCallback(
    val fragment: RidesDetailsFragment,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    /**
     * The key is never read, so the branch depends on kind alone.
     */
    fun onFragmentResult(
        bundle: Bundle,
        key: String,
    ) {
        when (kind) {
            0 -> {
                val booking =
                    if (Build.VERSION.SDK_INT >= 33) {
                        bundle.getParcelable("edit_booking_bundle_key", Booking::class.java)
                    } else {
                        bundle.getParcelable<Parcelable>("edit_booking_bundle_key") as? Booking
                    }
                if (booking != null) {
                    // The booking is replaced before bindBookingDetails, so the rebinding reads
                    // the edited booking.
                    fragment.booking = booking
                    fragment.bindBookingDetails()
                }
            }
            else -> {
                // getInt returns 0 when the key is absent, so a result without a rating stores 0.
                // The current booking is updated in place, not replaced.
                fragment.booking.rating = bundle.getInt("result_key_rating")
                fragment.booking.rateable = false
                BannerPopup(
                    fragment.requireContext(),
                    BannerSuccess(fragment.getString(R.string.rate_ride_thanks_for_feedback)),
                ).show(fragment.binding!!.root)
            }
        }
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        when (kind) {
            0, 1 -> {
                // Arguments arrive as the key and then the Bundle, and arguments of any other type
                // throw ClassCastException.
                val key: String = p1 as String
                val bundle: Bundle = p2 as Bundle
                onFragmentResult(bundle, key)
            }
            else -> {
                // The second argument is read as the change flags, as a Number.
                val composer: Composer = p1 as Composer
                // Nothing changed since the last composition, so the group can be skipped.
                if (((p2 as Number).toInt() and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The ride's stops, pickup first
                    val stops: @Composable () -> Unit = { StopListUI(fragment.booking) }
                    // The stop list is wrapped with composableLambda and passed as the content of
                    // AppTheme.Theme, so it is drawn inside the theme.
                    @Suppress("UNCHECKED_CAST")
                    AppTheme.Theme(
                        composableLambda(
                            composer,
                            1284171970,
                            true,
                            stops as Function2<Composer, Int, Any?>,
                        ),
                        composer,
                        6,
                    )
                }
            }
        }
    }
}

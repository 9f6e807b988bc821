/*
 * Reads a value from the edit-pickup fragment's arguments: each call parses them again and returns
 * the booking for kind 0, or the tenant for any other kind.
 */
package app.rides.editflow

import app.profile.verify.RouteDirections.Companion as SdkUtils
import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment

class EditPickupArgumentProvider(
    private val fragment: EditPickupFragment,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        KIND_BOOKING -> SdkUtils.parseBookingArgs(fragment.requireArguments()).booking
        else -> SdkUtils.parseBookingArgs(fragment.requireArguments()).tenant
    }
}

private const val KIND_BOOKING = 0

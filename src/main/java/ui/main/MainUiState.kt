package ui.main

import com.evnevik.customer.data.model.payment.PaymentChoice
import com.evnevik.customer.data.model.table.Customer
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.Booking

data class MainUiState(
    val customer: Customer,
    val tenant: Tenant?,
    val loyaltyState: LoyaltyUiState,
    val vehicleTypes: List<VehicleType>?,
    val paymentChoice: PaymentChoice,
    /** The customer's booking under way, if any. */
    val booking: Booking? = null
) {
    /** A booking whose ride can be tracked means the customer is on a ride. */
    val isOnActiveRide: Boolean
        get() = booking?.isTrackable() ?: false

    /**
     * A missing tenant or config counts as no loyalty, so loyalty features stay hidden until the
     * tenant loads.
     */
    val isTenantOptionOne: Boolean
        get() = tenant?.config?.hasLoyalty ?: false

    /**
     * Promotions are off unless the tenant config turns them on; null reads as false.
     */
    val isTenantOptionTwo: Boolean
        get() = tenant?.config?.hasPromotions ?: false
}

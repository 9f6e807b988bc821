package app.payment

import android.os.Bundle
import app.hilt.base.PaymentMethodsSheet
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant

/**
 * Builds the payment methods sheet that edits the payment of a booking; the sheet reads the
 * booking and the tenant back from "arg_booking" and "arg_tenant".
 */
object EditPaymentSheets {

    @JvmStatic
    fun newInstance(booking: Booking, tenant: Tenant): PaymentMethodsSheet =
        PaymentMethodsSheet().apply {
            arguments = Bundle().apply {
                putParcelable("arg_booking", booking)
                putParcelable("arg_tenant", tenant)
            }
        }
}

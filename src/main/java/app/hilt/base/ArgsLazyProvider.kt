/*
 * Supplies lazily computed values for PaymentMethodsSheet, picked by the integer kind given at
 * construction. Kind 0 builds the payment method adapter, 1 reads the booking argument, and 2
 * appends a Google Pay entry to the existing adapter and yields Unit. Any other kind reads the
 * tenant argument.
 */
package app.hilt.base

import android.os.Parcelable

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant

import kotlin.jvm.internal.Lambda

import app.payment.methods.GooglePayItem
import app.payment.methods.PaymentMethodAdapter

class ArgsLazyProvider(
    private val fragment: PaymentMethodsSheet,
    private val kind: Int
) : Lambda<Any>(0),
    () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> createAdapter()
            1 -> getBookingArgument()
            2 -> {
                addGooglePayItem()
                Unit
            }
            else -> getTenantArgument()
        }
    }

    private fun createAdapter(): PaymentMethodAdapter =
        PaymentMethodAdapter(PaymentMethodSelectionHandler(fragment, 0))

    private fun addGooglePayItem() {
        // Needs fragment.adapter to exist already, so kind 2 must run after the adapter from kind
        // 0 is in place; the booking decides whether the Google Pay entry starts selected.
        fragment.adapter.addItem(
            GooglePayItem(fragment.booking.isGooglePayPayment())
        )
    }

    private fun getBookingArgument(): Booking =
        fragment.requireArguments().getParcelable<Parcelable>("arg_booking")!! as Booking

    private fun getTenantArgument(): Tenant =
        fragment.requireArguments().getParcelable<Parcelable>("arg_tenant")!! as Tenant
}

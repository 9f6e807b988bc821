package app.payments

import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodSuccess

/**
 * Wraps a successful add-card result so it can travel on the same event stream as payment errors.
 */
data class AddPaymentSuccess(val data: AddPaymentMethodSuccess.Success) : PaymentEvent() {
    // Printed under the event's short name
    override fun toString(): String = "Success(data=$data)"
}

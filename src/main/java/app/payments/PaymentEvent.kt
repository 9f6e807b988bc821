package app.payments

/**
 * Outcome of a payment operation, sent once to the screen: a card added (AddPaymentSuccess) or
 * not, a booking's payment method changed or not.
 */
sealed class PaymentEvent

/** Adding the card failed. */
object ShowPaymentError : PaymentEvent()

/** The booking now pays with the chosen method. */
object ShowPaymentUpdated : PaymentEvent()

/** The booking's payment method could not be changed. */
object PaymentUpdateFailed : PaymentEvent()

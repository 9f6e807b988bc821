package payment.actions

/**
 * A step the payment provider asks for before a card payment can go on: a redirect, a 3-D Secure
 * 2 challenge, or details to submit.
 */
sealed class PaymentAction

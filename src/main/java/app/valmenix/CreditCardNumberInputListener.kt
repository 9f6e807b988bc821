package app.valmenix

/**
 * Marks the screen that a card number field reports its validity to.
 */
interface CreditCardNumberInputListener

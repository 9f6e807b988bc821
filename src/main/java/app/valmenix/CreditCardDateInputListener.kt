package app.valmenix

/**
 * Marks the screen that a card expiry field reports its validity to.
 */
interface CreditCardDateInputListener

/*
 * Abstract base, created without message or cause, extended by PaymentException and
 * OrderStateException.
 */
package com.brivabex.payments.exception

public abstract class RevolutPaymentsException : Exception()

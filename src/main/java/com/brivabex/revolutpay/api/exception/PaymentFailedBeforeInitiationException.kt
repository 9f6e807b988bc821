/*
 * Internal exception that passes its nullable message straight to Exception.
 */
package com.brivabex.revolutpay.api.exception

internal class PaymentFailedBeforeInitiationException(message: String?) : Exception(message)

/*
 * Internal exception with no message, cause or extra fields.
 */
package com.brivabex.revolutpay.api.exception

internal class SessionException : Exception()

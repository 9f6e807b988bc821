/*
 * Exception carrying a numeric code and text; Exception() gets no message, so the text lives only
 * in errorMessage.
 */
package com.brivabex.cardpayments.client.models

data class NetworkError(val code: Int, val errorMessage: String) : Exception()

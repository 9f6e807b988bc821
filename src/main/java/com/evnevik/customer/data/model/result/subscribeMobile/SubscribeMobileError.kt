/*
 * Sealed failure type: TooManyRequests and InvalidPhoneNumber singletons, or an Error holding a
 * private message.
 */
package com.evnevik.customer.data.model.result.subscribeMobile

sealed class SubscribeMobileError {
    object TooManyRequests: SubscribeMobileError()
    object InvalidPhoneNumber : SubscribeMobileError()
    data class Error(private val message: String) : SubscribeMobileError()
}

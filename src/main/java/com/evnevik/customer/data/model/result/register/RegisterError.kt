/*
 * Sealed failure type: an EmailAlreadyUsed singleton, or an Error holding a private message.
 */
package com.evnevik.customer.data.model.result.register

sealed class RegisterError {
    object EmailAlreadyUsed : RegisterError()
    data class Error(private val message:String) : RegisterError()
}

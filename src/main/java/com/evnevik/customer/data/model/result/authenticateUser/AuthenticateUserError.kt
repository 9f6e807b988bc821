/*
 * Failure outcome of user authentication, carrying a private message.
 */
package com.evnevik.customer.data.model.result.authenticateUser

sealed class AuthenticateUserError {
    data class Error(private val message: String) : AuthenticateUserError()
}

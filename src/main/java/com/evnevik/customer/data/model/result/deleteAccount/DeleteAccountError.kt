/*
 * Failure result for deleting an account, carrying a message.
 */
package com.evnevik.customer.data.model.result.deleteAccount

sealed class DeleteAccountError {
    data class Error(val message: String) : DeleteAccountError()
}

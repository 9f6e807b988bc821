/*
 * Success of deleting an account, as a singleton with no data.
 */
package com.evnevik.customer.data.model.result.deleteAccount

sealed class DeleteAccountSuccess {
    object Success: DeleteAccountSuccess()
}

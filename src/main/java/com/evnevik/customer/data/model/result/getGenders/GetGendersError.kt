/*
 * Failure result for gender list fetches, holding only a message.
 */
package com.evnevik.customer.data.model.result.getGenders

sealed class GetGendersError {

    data class Error(val message: String) : GetGendersError()
}

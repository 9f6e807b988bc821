/*
 * Failure result for loading nationalities, holding a single message string.
 */
package com.evnevik.customer.data.model.result.getNationalities

sealed class GetNationalitiesError {
    data class Error(val message: String): GetNationalitiesError()
}

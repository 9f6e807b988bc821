/*
 * Success result for loading nationalities, holding them as plain strings.
 */
package com.evnevik.customer.data.model.result.getNationalities

sealed class GetNationalitiesSuccess {
    data class Success(val nationalities: List<String>): GetNationalitiesSuccess()
}

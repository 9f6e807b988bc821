/*
 * Mobile verification failures: InvalidCode carries nothing, while Error carries a message string.
 */
package com.evnevik.customer.data.model.result.verifyMobile

sealed class VerifyMobileError {
    object InvalidCode : VerifyMobileError()
    data class Error(val message: String) : VerifyMobileError()
}

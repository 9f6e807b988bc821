/*
 * Sealed failure type whose Error case holds a private, mutable message string.
 */
package com.evnevik.customer.data.model.result.postFingerprint

sealed class PostFingerprintError {
    data class Error(private var message:String):PostFingerprintError()
}

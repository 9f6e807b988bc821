/*
 * Sealed success type exposing a stateless Success singleton for when-matching.
 */
package com.evnevik.customer.data.model.result.postFingerprint

sealed class PostFingerprintSuccess {
    object Success: PostFingerprintSuccess()
}

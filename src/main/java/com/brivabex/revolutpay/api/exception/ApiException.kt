/*
 * Unchecked exception carrying no data: any two instances compare equal, the hash is constant and
 * toString always returns the same fixed text.
 */
package com.brivabex.revolutpay.api.exception

/**
 * Thrown when a Revolut Pay call fails.
 */
internal class ApiException : RuntimeException() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApiException) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = 0.hashCode() * 31

    override fun toString(): String = "ApiException(httpErrorCode=0, errorBody=null)"
}

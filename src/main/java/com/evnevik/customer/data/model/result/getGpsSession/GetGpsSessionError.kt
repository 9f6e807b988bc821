/*
 * Models a failed GPS session fetch as an Error with a default message.
 */
package com.evnevik.customer.data.model.result.getGpsSession

public sealed class GetGpsSessionError {
    public data class Error(
        public val message: String = "Error fetching GPS session"
    ) : GetGpsSessionError()
}

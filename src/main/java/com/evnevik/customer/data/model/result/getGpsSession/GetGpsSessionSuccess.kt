/*
 * Models a successful GPS session fetch as a Success wrapping the returned GpsSessionResponse.
 */
package com.evnevik.customer.data.model.result.getGpsSession

import com.evnevik.customer.data.model.booking.tenant.gps.GpsSessionResponse

public sealed class GetGpsSessionSuccess {
    public data class Success(
        public val gpsSession: GpsSessionResponse
    ) : GetGpsSessionSuccess()
}

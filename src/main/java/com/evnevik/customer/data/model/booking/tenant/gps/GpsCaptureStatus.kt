/*
 * Three status constants; the empty companion lets extension functions attach type-level members.
 */
package com.evnevik.customer.data.model.booking.tenant.gps

enum class GpsCaptureStatus {
    SUCCESS, PARTIAL, UNAVAILABLE;

    companion object
}

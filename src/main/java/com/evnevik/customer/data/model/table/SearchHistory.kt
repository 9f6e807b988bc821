/*
 * Holds one stored place search with its usage counters, and turns it into a WayPoint whose saved
 * name falls back to the address.
 */
package com.evnevik.customer.data.model.table

import com.evnevik.customer.data.model.booking.tenant.WayPoint

data class SearchHistory(
    val tableId: Int,
    val googlePlaceId: String?,
    val name: String,
    val address: String,
    val locality: String,
    val latitude: Double,
    val longitude: Double,
    val lastSearchedTime: Long,
    val searchCount: Int
) {
    /**
     * Blank parts are skipped, so a blank locality yields just the address, without a trailing
     * comma.
     */
    val displayAddress: String get() = listOf(address, locality).filter { it.isNotBlank() }.joinToString(", ")

    /**
     * An empty name becomes the address.
     */
    fun toWayPoint(): WayPoint {
        return WayPoint(
            address = address,
            locality = locality,
            latitude = latitude,
            longitude = longitude,
            savedPlaceName = name.ifEmpty { address },
        )
    }
}

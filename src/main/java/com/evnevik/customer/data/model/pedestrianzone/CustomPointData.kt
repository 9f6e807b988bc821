/*
 * Named LatLng position with a selection flag; the private id still counts in equals and hashCode.
 */
package com.evnevik.customer.data.model.pedestrianzone

import com.google.android.gms.maps.model.LatLng

data class CustomPointData(
    private val id: Int,
    val name: String,
    val position: LatLng,
    val isSelected: Boolean
)

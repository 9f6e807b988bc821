/*
 * Pairs a Google Maps Marker with its CustomPointData.
 */
package com.evnevik.customer.data.model.pedestrianzone

import com.google.android.gms.maps.model.Marker

data class CustomPointView(
    val marker: Marker,
    val customPointData: CustomPointData
)

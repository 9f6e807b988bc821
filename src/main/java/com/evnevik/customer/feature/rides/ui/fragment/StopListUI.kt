/*
 * Renders each waypoint of the booking as one line of text in a vertical column, in the order the
 * waypoints list holds them.
 */
package com.evnevik.customer.feature.rides.ui.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.booking.tenant.Booking

/**
 * The stops of a ride, pickup first and drop-off last, one address a line.
 */
@Composable
fun StopListUI(booking: Booking) {
    Column {
        // An empty waypoint list leaves the column empty; each line gets 4 dp above and below, so
        // neighbouring addresses sit 8 dp apart.
        booking.waypoints.forEach { waypoint ->
            Text(
                text = waypoint.fullAddress,
                color = colorResource(R.color.mono_900),
                modifier = Modifier.padding(vertical = 4.dp)
            )
        }
    }
}

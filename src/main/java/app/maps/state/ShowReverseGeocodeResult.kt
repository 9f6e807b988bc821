/*
 * Map event carrying a reverse-geocoded WayPoint for the screen to show.
 */
package app.maps.state

import com.evnevik.customer.data.model.booking.tenant.WayPoint

data class ShowReverseGeocodeResult(val result: WayPoint): MapEvent

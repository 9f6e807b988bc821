package app.tracking

import com.evnevik.customer.data.model.table.Customer

/** What the ride's dialogs read of the tracking screen: the signed-in customer, null when none is cached. */
data class TrackingScreenState(val customer: Customer?)

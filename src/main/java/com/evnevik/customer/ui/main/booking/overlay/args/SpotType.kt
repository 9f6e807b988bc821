/*
 * Four kinds of booking spot: pickup, confirmed pickup, dropoff and stop.
 */
package com.evnevik.customer.ui.main.booking.overlay.args

enum class SpotType {
    SET_PICKUP,
    CONFIRM_PICKUP,
    SET_DROPOFF,
    SET_STOP
}

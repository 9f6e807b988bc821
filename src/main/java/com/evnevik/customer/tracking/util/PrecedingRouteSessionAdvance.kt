package com.evnevik.customer.tracking.util

/**
 * Outcome of attempting to advance the preceding route session
 * from a new driver-position sample.
 */
internal enum class PrecedingRouteSessionAdvance {

    /**
     * Sample moved the session forward along the route.
     */
    ADVANCED,

    UNCHANGED,

    OFF_ROUTE
}

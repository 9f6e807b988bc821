/*
 * Enumerates three booking categories: upcoming, completed and cancelled.
 */
package com.evnevik.customer.feature.rides.ui.list

public enum class BookingFilter {
    UPCOMING,
    COMPLETED,
    CANCELLED;
}

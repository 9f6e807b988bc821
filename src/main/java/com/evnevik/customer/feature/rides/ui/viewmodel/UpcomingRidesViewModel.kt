/*
 * Gives the shared bookings list base class its pages of upcoming bookings; unlike the cancelled
 * and completed lists, pages come in ascending order.
 */
package com.evnevik.customer.feature.rides.ui.viewmodel

import app.bookings.UpcomingBookingsRepository
import app.environment.EnvironmentManager
import rides.viewmodel.jobs.BookingsViewModel
import tenant.TenantRepository

class UpcomingRidesViewModel(
    private val bookingsRegion0Repository: UpcomingBookingsRepository,
    tenantRepository: TenantRepository,
    environmentManager: EnvironmentManager,
) : BookingsViewModel(tenantRepository, environmentManager) {

    init {
        // Loading starts at construction, with no call needed from the screen.
        loadBookings(false)
    }

    override suspend fun fetchPage() = bookingsRegion0Repository.fetchBookingsByStatus(
        status = "UPCOMING",
        page = page,
        ascending = true
    )
}

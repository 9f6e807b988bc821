/*
 * Gives the shared bookings list base class its pages of cancelled bookings, in descending order;
 * loading begins when the view model is created.
 */
package com.evnevik.customer.feature.rides.ui.viewmodel

import app.bookings.UpcomingBookingsRepository
import app.environment.EnvironmentManager
import rides.viewmodel.jobs.BookingsViewModel
import tenant.TenantRepository

class CancelledRidesViewModel(
    private val bookingsRegion0Repository: UpcomingBookingsRepository,
    tenantRepository: TenantRepository,
    environmentManager: EnvironmentManager
) : BookingsViewModel(tenantRepository, environmentManager) {

    init {
        loadBookings(false)
    }

    /**
     * Reads the base class's page, so each call fetches the page it currently holds.
     */
    override suspend fun fetchPage() = bookingsRegion0Repository.fetchBookingsByStatus(
        status = "CANCELLED",
        page = page,
        ascending = false
    )
}

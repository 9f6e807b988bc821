/*
 * Gives the shared bookings list base class its pages of completed bookings, in descending order;
 * loading begins when the view model is created.
 */
package com.evnevik.customer.feature.rides.ui.viewmodel

import app.bookings.UpcomingBookingsRepository
import app.environment.EnvironmentManager
import rides.viewmodel.jobs.BookingsViewModel
import tenant.TenantRepository

class CompletedRidesViewModel(
    private val bookingsRegion0Repository: UpcomingBookingsRepository,
    tenantRepository: TenantRepository,
    environmentManager: EnvironmentManager
) : BookingsViewModel(tenantRepository, environmentManager) {

    init {
        // Runs in init, so the list starts loading without any caller asking for it.
        loadBookings(false)
    }

    override suspend fun fetchPage() = bookingsRegion0Repository.fetchBookingsByStatus(
        status = "COMPLETED",
        page = page,
        ascending = false
    )
}

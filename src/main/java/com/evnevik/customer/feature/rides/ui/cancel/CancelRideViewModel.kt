package com.evnevik.customer.feature.rides.ui.cancel

import androidx.lifecycle.ViewModel
import app.booking2.BookingRepository
import tenant.TenantRepository

/**
 * Holds the repositories of the cancel-ride flow: the booking's cancellation check and the cancel
 * request itself go through [repository].
 */
class CancelRideViewModel(
    val repository: BookingRepository,
    val tenantRepository: TenantRepository,
) : ViewModel()

/*
 * Pairs a booking with its Google Pay token in one object.
 */
package com.evnevik.customer.data.model.dto

import com.evnevik.customer.data.model.booking.tenant.Booking

data class CreateBookingDto(val booking: Booking, var googlePayToken: String)

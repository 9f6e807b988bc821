package com.evnevik.customer.data.model.result.getBooking

import environment.Environment

import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.booking.region0.R0BookingPayment
import com.evnevik.customer.data.model.booking.region0.R0BookingWaypoint
import com.evnevik.customer.data.model.booking.tenant.Vehicle
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.data.model.booking.tenant.waittime.WaitTime
import com.evnevik.customer.data.model.result.cancellationStatus.CancellationStatus
import com.evnevik.customer.data.model.result.cancellationStatus.R0CancellationStatus
import com.evnevik.customer.data.model.tenant.Tenant

import java.time.ZoneId

import com.google.gson.annotations.SerializedName

import tenant2.TenantRegions

/**
 * Result of fetching a single booking; only Success carries data.
 */
sealed class GetBookingSuccess {
    /**
     * Serialized names mirror the booking response keys, which mix hyphens and underscores.
     */
    data class Success(
        @SerializedName("id") var bookingId: Int,
        @SerializedName("tenant-id") var tenantId: String,
        @SerializedName("vehicle-type-code") var vehicleTypeCode: String?,
        @SerializedName("driver-notes") var driverNotes: String,
        @SerializedName("flight-number") var flightNumber: String?,
        @SerializedName("asap") var isAsap: Boolean,
        @SerializedName("passengers") var passengers: Int,
        @SerializedName("payable") var payable: Boolean,
        @SerializedName("payment-method") var paymentMethod: String,
        @SerializedName("payment-status") var paymentStatus: String,
        @SerializedName("pickup-time") var pickupTime: String,
        @SerializedName("voucher_id") var voucherId: String,
        @SerializedName("price") var price: Int,
        @SerializedName("account_id") var accountId: String?,
        @SerializedName("account_name") var accountName: String?,
        @SerializedName("pricing_details") var pricingDetails: PricingDetails?,
        @SerializedName("discount_value") var discountValue: Int,
        @SerializedName("promo_code") var promoCode: String?,
        @SerializedName("status") var status: String,
        @SerializedName("rateable") var rateable: Boolean,
        @SerializedName("rating") var rating: Int,
        @SerializedName("detailed-waypoints") var waypoints: List<WayPoint>,
        @SerializedName("waiting-time") var waitingTime: Int,
        @SerializedName("wait_time") var waitTime: WaitTime?,
        @SerializedName("cab_arrived_at_pick_up") var cabArrivedAtPickup: String?,
        @SerializedName("assigned-vehicle") var assignedVehicle: Vehicle,
        @SerializedName("price-quotation-id") var priceQuotationId: Int,
        @SerializedName("cancellation_fee") var cancellationStatus: CancellationStatus?
    ): GetBookingSuccess() {
        // Converts to R0Booking. The booking reference is always empty, and the positional 0,
        // false and null arguments fill fields this response does not supply. mapName uses the
        // MALTA_EVNEVIK flavor when no flavor is set, and becomes "" if no map name resolves.
        // fareValue adds the discount back onto price, so price 900 with discount 100 gives
        // fareValue 1000. A missing cancellation fee gives a total charge of 0 and a null
        // engagedTime.
        fun toR0Booking(environment: Environment, tenant: Tenant?) = R0Booking(
            mapName = TenantRegions.resolveMapName(TenantRegions.flavor ?: TenantFlavor.MALTA_EVNEVIK, environment) ?: "",
            bookingId = bookingId.toString(),
            bookingReference = "",
            pickupTime = this.pickupTime ?: "",
            isAsapBooking = this.isAsap,
            0,
            status = this.status,
            false,
            driverNotes = this.driverNotes,
            rateable = this.rateable,
            rating = this.rating,
            timeZone = if (tenant?.timezones.isNullOrEmpty()) {
                // With no tenant, or a tenant with no timezones, the device's zone is used.
                ZoneId.systemDefault().id
            } else {
                // Prefer the tenant's default timezone, otherwise take its first one
                val timezone =
                    tenant?.timezones?.firstOrNull { it.isDefault }
                        ?: tenant?.timezones?.first()
                // Cannot be null here, because the list was checked as non-empty above.
                timezone!!.zone
            },
            payment = R0BookingPayment(
                fareValue = this.price + this.discountValue,
                discountValue = this.discountValue,
                paymentType = this.paymentMethod
            ),
            waypoints = this.waypoints.map { R0BookingWaypoint(it.latitude, it.longitude, it.address, it.orderNumber) },
            pricingDetails = pricingDetails,
            null,
            null,
            cancellationStatus = R0CancellationStatus(
                totalCancellationFeeCharge = cancellationStatus?.totalCancellationFeeCharge ?: 0,
                engagedTime = cancellationStatus?.engagedTime
            )
        )
    }
}

/*
 * Holds one booking, read by Gson from snake_case JSON keys, and passes it between Android
 * components through a hand-written Parcelable. The status checks all come from the raw status
 * string, and isActive builds on isTripInProgress. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order. They hand nested values to R0BookingPayment,
 * R0BookingWaypoint, PricingDetails and R0CancellationStatus, which must keep their own orders in
 * the same stream. Each nullable nested object is preceded by an int flag: 0 for null, 1 for
 * present.
 */
package com.evnevik.customer.data.model.booking.region0

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.data.model.result.cancellationStatus.R0CancellationStatus
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class R0Booking(

    @SerializedName("tenant_id")
    val tenantId: String,
    @SerializedName("booking_id")
    val bookingId: String,
    @SerializedName("customer_id")
    val customerId: String,
    @SerializedName("pickup_time")
    val pickupTime: String,
    @SerializedName("asap")
    val asap: Boolean,
    @SerializedName("vehicle_type_id")
    val vehicleTypeId: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("indefinite")
    val indefinite: Boolean,
    @SerializedName("drivers_note")
    val driversNote: String,
    @SerializedName("rateable")
    val rateable: Boolean,
    @SerializedName("rating")
    val rating: Int,
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("payment")
    val payment: R0BookingPayment,
    @SerializedName("waypoints")
    val waypoints: List<R0BookingWaypoint>,
    @SerializedName("pricing_details")
    var pricingDetails: PricingDetails?,
    @SerializedName("account_id")
    var accountId: String?,
    @SerializedName("account_name")
    var accountName: String?,
    @SerializedName("cancellation_fee")
    val cancellationStatus: R0CancellationStatus?,
) : Parcelable {

    /**
     * The status checks compare exact, case-sensitive strings, so a status not listed in any
     * getter makes every one of these false.
     */
    val isNoShow: Boolean
        get() = status == "NO_SHOW"

    val isCancelled: Boolean
        get() = status == "CANCELLED"

    val isCompleted: Boolean
        get() = status == "TRIP_ENDED"
                || status == "COMPLETED"

    /**
     * Covers the statuses from trip start until the cab reaches the dropoff, and isActive below
     * also counts them.
     */
    val isTripInProgress: Boolean
        get() =
            status == "TRIP_STARTED" ||
                status == "CAB_ARRIVED_AT_INTERMEDIARY_WAYPOINT" ||
                status == "TRIP_ONGOING" || status == "CAB_ARRIVED_AT_DROPOFF"

    /**
     * True for the stages from reservation up to arrival at pickup, plus every in-progress status
     * through isTripInProgress; for example "TRIP_ONGOING" is active while "COMPLETED" and
     * "CANCELLED" are not.
     */
    val isActive: Boolean
        get() = status == "RESERVED" ||
                status == "DISPATCHED" ||
                status == "ACCEPTED" ||
                status == "CAB_ARRIVED_AT_PICKUP" || isTripInProgress

    /**
     * Rebuilds a booking by reading fields in exactly the order writeToParcel writes them, so a
     * mismatch shifts every later read. Booleans arrive as ints, where any nonzero value is true.
     * The !! on non-null strings throws if a null string is read at that position. A flag int of 0
     * means the pricing details or cancellation status was absent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        R0BookingPayment.createFromParcel(parcel),
        mutableListOf<R0BookingWaypoint>().apply {
            // The waypoint count comes first, so for two waypoints the stream holds 2 followed by
            // two waypoint records read in sequence.
            repeat(parcel.readInt()) {
                add(R0BookingWaypoint.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else PricingDetails.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<R0CancellationStatus>().createFromParcel(parcel),
    )

    /**
     * Compares every constructor field, including the mutable pricing and account fields. Changing
     * one of those after the booking is placed in a hash-based collection therefore changes its
     * equality and its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is R0Booking) return false

        if (tenantId != other.tenantId) return false
        if (bookingId != other.bookingId) return false
        if (customerId != other.customerId) return false
        if (pickupTime != other.pickupTime) return false
        if (asap != other.asap) return false
        if (vehicleTypeId != other.vehicleTypeId) return false
        if (status != other.status) return false
        if (indefinite != other.indefinite) return false
        if (driversNote != other.driversNote) return false
        if (rateable != other.rateable) return false
        if (rating != other.rating) return false
        if (timezone != other.timezone) return false
        if (payment != other.payment) return false
        if (waypoints != other.waypoints) return false
        if (pricingDetails != other.pricingDetails) return false
        if (accountId != other.accountId) return false
        if (accountName != other.accountName) return false
        if (cancellationStatus != other.cancellationStatus) return false

        return true
    }

    /**
     * Combines all fields with the multiply-by-31 scheme in the same field order as equals, so
     * equal bookings get equal hashes. Int fields are added directly, and nullable fields
     * contribute 0 when null; Kotlin's nullable hashCode extension also gives 0 for a null
     * cancellationStatus.
     */
    override fun hashCode(): Int {
        var result = tenantId.hashCode()
        result = 31 * result + bookingId.hashCode()
        result = 31 * result + customerId.hashCode()
        result = 31 * result + pickupTime.hashCode()
        result = 31 * result + asap.hashCode()
        result = 31 * result + vehicleTypeId
        result = 31 * result + status.hashCode()
        result = 31 * result + indefinite.hashCode()
        result = 31 * result + driversNote.hashCode()
        result = 31 * result + rateable.hashCode()
        result = 31 * result + rating
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + payment.hashCode()
        result = 31 * result + waypoints.hashCode()
        result = 31 * result + (pricingDetails?.hashCode() ?: 0)
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (accountName?.hashCode() ?: 0)
        result = 31 * result + (cancellationStatus.hashCode())
        return result
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. Booleans become 1 or 0, and
     * nullable strings are written directly because writeString accepts null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tenantId)
        out.writeString(bookingId)
        out.writeString(customerId)
        out.writeString(pickupTime)
        out.writeInt(if (asap) 1 else 0)
        out.writeInt(vehicleTypeId)
        out.writeString(status)
        out.writeInt(if (indefinite) 1 else 0)
        out.writeString(driversNote)
        out.writeInt(if (rateable) 1 else 0)
        out.writeInt(rating)
        out.writeString(timezone)
        payment.writeToParcel(out, flags)
        // The size goes before the elements so the reader knows how many waypoints to read.
        out.writeInt(waypoints.size)
        waypoints.forEach { waypoint ->
            waypoint.writeToParcel(out, flags)
        }
        // A flag of 1 precedes the pricing details, and a lone 0 stands in for them when null,
        // matching the reader's check.
        pricingDetails.let { pricingDetails ->
            if (pricingDetails == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                pricingDetails.writeToParcel(out, flags)
            }
        }
        out.writeString(accountId)
        out.writeString(accountName)
        // Uses the same presence-flag scheme for the cancellation status, which must stay last to
        // match the reader.
        if (cancellationStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cancellationStatus.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when unmarshalling an R0Booking; newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<R0Booking> {
        override fun createFromParcel(parcel: Parcel): R0Booking {
            return R0Booking(parcel)
        }

        override fun newArray(size: Int): Array<R0Booking?> {
            return arrayOfNulls(size)
        }
    }
}

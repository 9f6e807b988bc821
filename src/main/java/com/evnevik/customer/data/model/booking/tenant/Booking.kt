package com.evnevik.customer.data.model.booking.tenant

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.data.model.booking.tenant.waittime.WaitTime
import com.evnevik.customer.data.model.result.cancellationStatus.CancellationStatus
import com.evnevik.customer.data.model.table.CreditCard
import com.google.gson.Gson
import java.time.ZonedDateTime
import kotlinx.parcelize.parcelableCreator
import java.time.format.DateTimeFormatter

/**
 * The booking of the tenant API: the one being put together on the map, the one sent to POST
 * bookings and the one read back from GET bookings/{id}. Stored in the booking table.
 */
data class Booking(
    var id: Int = 0,
    var bookingId: Int = 0,
    var pickup: String = "",
    var dropoff: String = "",
    var pickupLat: Double = 0.0,
    var pickupLng: Double = 0.0,
    var dropoffLat: Double = 0.0,
    var dropoffLng: Double = 0.0,
    var cabType: String = "",
    var driverNote: String = "",
    var flightNo: String = "",
    var paymentDetails: String = "",
    var paymentToken: String = "",
    var paymentCardType: Int = 0,
    var paymentMethod: String = "CASH",
    var estimatedPrice: Int = 0,
    var isASAP: Boolean = false,
    var extras: List<String> = arrayListOf(),
    var passengers: Int = 0,
    var paymentStatus: String = "",
    var pickupDateTime: String? = null,
    var price: Int = 0,
    var status: String = "",
    var payable: Boolean = false,
    var rateable: Boolean = false,
    var rating: Int = 0,
    var assignedVehicle: Vehicle? = Vehicle(),
    var waitingTime: Int = 0,
    var waitingTimeId: Int? = 0,
    var waypoints: MutableList<WayPoint> = arrayListOf(),
    var priceQuotationId: Int = 0,
    var promoCode: String? = null,
    var voucherId: String? = null,
    var vehicleTypeCode: String = "",
    var accountId: String? = null,
    var accountName: String? = null,
    var pricingDetails: PricingDetails? = null,
    var discountValue: Int = 0,
    var waitTime: WaitTime? = null,
    var cabArrivedAtPickup: String? = null,
    var cancellationStatus: CancellationStatus? = null,
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them; nullable objects carry a 1/0 flag
     * first.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.createStringArrayList()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { Vehicle.CREATOR.createFromParcel(parcel) },
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        mutableListOf<WayPoint>().apply {
            val size = parcel.readInt()
            repeat(size) {
                this.add(WayPoint.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { PricingDetails.CREATOR.createFromParcel(parcel) },
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { WaitTime.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<CancellationStatus>().createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(bookingId)
        parcel.writeString(pickup)
        parcel.writeString(dropoff)
        parcel.writeDouble(pickupLat)
        parcel.writeDouble(pickupLng)
        parcel.writeDouble(dropoffLat)
        parcel.writeDouble(dropoffLng)
        parcel.writeString(cabType)
        parcel.writeString(driverNote)
        parcel.writeString(flightNo)
        parcel.writeString(paymentDetails)
        parcel.writeString(paymentToken)
        parcel.writeInt(paymentCardType)
        parcel.writeString(paymentMethod)
        parcel.writeInt(estimatedPrice)
        parcel.writeInt(if (isASAP) 1 else 0)
        parcel.writeStringList(extras)
        parcel.writeInt(passengers)
        parcel.writeString(paymentStatus)
        parcel.writeString(pickupDateTime)
        parcel.writeInt(price)
        parcel.writeString(status)
        parcel.writeInt(if (payable) 1 else 0)
        parcel.writeInt(if (rateable) 1 else 0)
        parcel.writeInt(rating)
        assignedVehicle?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(waitingTime)
        waitingTimeId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(waypoints.size)
        waypoints.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(priceQuotationId)
        parcel.writeString(promoCode)
        parcel.writeString(voucherId)
        parcel.writeString(vehicleTypeCode)
        parcel.writeString(accountId)
        parcel.writeString(accountName)
        pricingDetails?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(discountValue)
        waitTime?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(cabArrivedAtPickup)
        cancellationStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Copies by round-tripping through JSON, so nested vehicle and waypoints are rebuilt rather
     * than shared.
     */
    fun deepCopy(): Booking {
        return Gson().fromJson(Gson().toJson(this), Booking::class.java)
    }

    /**
     * True for a scheduled booking already in a trackable status whose pickup is more than one
     * hour ahead.
     */
    fun isPreBookDispatchedEarly(): Boolean {
        val zonedDateTime = ZonedDateTime.parse(pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val timeInMillis = zonedDateTime.toInstant().toEpochMilli() - System.currentTimeMillis()
        return !isASAP && isTrackable() && timeInMillis > 60 * 60 * 1000
    }

    fun isRideCancelled(): Boolean {
        return status == "CANCELLED"
    }

    fun isRideFinished(): Boolean {
        return status == "TRIP_ENDED" || status == "COMPLETED"
    }

    fun isTrackable(): Boolean {
        return status == "ACCEPTED" ||
                status == "CAB_ARRIVED_AT_PICKUP" ||
                status == "TRIP_STARTED" ||
                status == "CAB_ARRIVED_AT_INTERMEDIARY_WAYPOINT" ||
                status == "TRIP_ONGOING" ||
                status == "CAB_ARRIVED_AT_DROPOFF"
    }

    fun isUpcoming(): Boolean {
        return status == "RESERVED" ||
                status == "DISPATCHED" ||
                isTrackable()
    }

    fun isNoShow(): Boolean {
        return status == "NO_SHOW"
    }

    fun isRideStarted(): Boolean {
        return status == "TRIP_STARTED" ||
                status == "CAB_ARRIVED_AT_INTERMEDIARY_WAYPOINT" ||
                status == "TRIP_ONGOING" ||
                status == "CAB_ARRIVED_AT_DROPOFF"
    }

    fun isReserved(): Boolean {
        return status == "RESERVED"
    }

    fun isCardPayment(): Boolean {
        return paymentMethod == "CARD"
    }

    fun isCashPayment(): Boolean {
        return paymentMethod == "CASH"
    }

    fun isGooglePayPayment(): Boolean {
        return paymentMethod == "GOOGLEPAY"
    }

    fun isCompanyAccountPayment(): Boolean {
        return paymentMethod == "ACCOUNT"
    }

    fun setCashPayment() {
        paymentMethod = "CASH"
        paymentCardType = 0
    }

    fun setCreditCardPayment(creditCard: CreditCard) {
        paymentMethod = "CARD"
        paymentCardType = creditCard.cardType
        paymentDetails = creditCard.lastFourDigits
        paymentToken = creditCard.id
    }

    /**
     * The token comes later with the Google Pay result; card type and details keep earlier
     * values.
     */
    fun setGooglePayPayment(token: String = "") {
        paymentMethod = "GOOGLEPAY"
        paymentToken = token
    }

    fun clearWaypoints() {
        waypoints.clear()
    }

    /**
     * Every stop but the last is marked as not last; an empty list throws.
     */
    fun setStops(stops: List<WayPoint>) {
        waypoints.clear()
        stops.forEach { it.lastStop = false }
        waypoints.addAll(stops)
        waypoints[waypoints.lastIndex].lastStop = true
    }

    /**
     * The pickup is the first waypoint not flagged lastStop. Setting replaces the first waypoint
     * (or adds it to an empty list); setting null removes the first waypoint.
     */
    var pickupWaypoint: WayPoint?
        get() = waypoints.firstOrNull { !it.lastStop }
        set(pickupWaypoint) {
            pickupWaypoint?.let {
                it.lastStop = false
                if (waypoints.isNotEmpty()) waypoints.removeFirst()
                waypoints.add(0, pickupWaypoint)
            } ?: waypoints.removeAt(0)
        }

    /**
     * The dropoff is the first waypoint flagged lastStop. Setting replaces the previous dropoff;
     * setting null removes the last waypoint.
     */
    var dropoffWaypoint: WayPoint?
        get() = waypoints.firstOrNull { it.lastStop }
        set(dropoffWaypoint) {
            dropoffWaypoint?.let {
                it.lastStop = true
                waypoints.removeAll { waypoint -> waypoint.lastStop }
                waypoints.add(dropoffWaypoint)
            } ?: waypoints.removeLast()
        }

    companion object CREATOR : Parcelable.Creator<Booking> {
        override fun createFromParcel(parcel: Parcel): Booking {
            return Booking(parcel)
        }

        override fun newArray(size: Int): Array<Booking?> {
            return arrayOfNulls(size)
        }
    }
}

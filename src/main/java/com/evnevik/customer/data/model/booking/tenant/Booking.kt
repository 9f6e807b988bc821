package com.evnevik.customer.data.model.booking.tenant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.evnevik.customer.data.model.table.CreditCard
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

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
    var paymentAccount: String = "",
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
    var basePrice: Int = 0,
    var pricePerKm: Int = 0,
    var minimumPrice: Int = 0,
) : Parcelable {

    /**
     * Fields must be read in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object or
     * crashes on a !! of a misread null.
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
            // The waypoint list is written as its size followed by each item, so the count read
            // here says how many WayPoint records to consume.
            val size = parcel.readInt()
            repeat(size) {
                this.add(WayPoint.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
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
        parcel.writeString(paymentAccount)
        parcel.writeInt(paymentCardType)
        parcel.writeString(paymentMethod)
        parcel.writeInt(estimatedPrice)
        parcel.writeInt(if (isASAP) 1 else 0)
        parcel.writeStringList(extras)
        parcel.writeInt(passengers)
        parcel.writeString(paymentStatus)
        // pickupDateTime, promoCode and voucherId are nullable and are read back without !!,
        // unlike the other strings.
        parcel.writeString(pickupDateTime)
        parcel.writeInt(price)
        parcel.writeString(status)
        parcel.writeInt(if (payable) 1 else 0)
        parcel.writeInt(if (rateable) 1 else 0)
        parcel.writeInt(rating)
        if (assignedVehicle != null) {
            parcel.writeInt(1)
            // The leading 1 or 0 flag lets the reader tell a missing vehicle from one whose fields
            // follow; the constructor reads the flag before deciding whether to parse a Vehicle.
            assignedVehicle!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(waitingTime)
        // Same flag scheme as the vehicle: 1 then the value, or just 0 for null. A waitingTimeId
        // of 0 is still written with flag 1 and comes back as 0.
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
        parcel.writeInt(basePrice)
        parcel.writeInt(pricePerKm)
        parcel.writeInt(minimumPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Copies by round-tripping through JSON, so every field, including nested vehicle and
     * waypoints, is rebuilt rather than shared with this instance.
     */
    fun deepCopy(): Booking {
        return Gson().fromJson(Gson().toJson(this), Booking::class.java)
    }

    fun isPreBookDispatchedEarly(): Boolean {
        // pickupDateTime must be an ISO offset date-time such as 2024-05-01T10:00+02:00; a null or
        // other format makes parse throw rather than return false.
        val zonedDateTime = ZonedDateTime.parse(pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val timeInMillis = zonedDateTime.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.ENGLISH))
            .let {
                val localDateTime = zonedDateTime?.toInstant()
                localDateTime
            }?.toEpochMilli()
            ?.minus(System.currentTimeMillis())
            ?: Long.MIN_VALUE

        // True only for a non-ASAP booking already in a trackable status whose pickup is more than
        // one hour (3,600,000 ms) ahead of now.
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
                status == "ACCEPTED" ||
                status == "CAB_ARRIVED_AT_PICKUP" ||
                status == "TRIP_STARTED" ||
                status == "CAB_ARRIVED_AT_INTERMEDIARY_WAYPOINT" ||
                status == "TRIP_ONGOING" ||
                status == "CAB_ARRIVED_AT_DROPOFF"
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
        // Card details and token are left as they were; only the method and card type change.
        paymentCardType = 0
    }

    fun setCreditCardPayment(creditCard: CreditCard) {
        paymentMethod = "CARD"
        paymentCardType = creditCard.cardType
        paymentDetails = creditCard.lastFourDigits
        paymentToken = creditCard.id
    }

    /**
     * paymentCardType and paymentDetails keep any earlier card values.
     */
    fun setGooglePayPayment(token: String) {
        paymentMethod = "GOOGLEPAY"
        paymentToken = token
    }

    /**
     * A null argument removes the last waypoint, whether or not it is the dropoff, and throws on
     * an empty list.
     */
    fun setDropoffWaypoint(dropoffWaypoint: WayPoint?) {
        dropoffWaypoint?.let {
            it.lastStop = true
            // drop the previous dropoff before appending the new one
            waypoints.removeAll { waypoint -> waypoint.lastStop }
            waypoints.add(dropoffWaypoint)
        } ?: waypoints.removeLast()
    }

    fun setPickupWaypoint(pickupWaypoint: WayPoint?) {
        pickupWaypoint?.let {
            it.lastStop = false
            // The first waypoint is assumed to be the pickup and is replaced; with an empty list
            // the new pickup is simply added.
            if (waypoints.isNotEmpty()) waypoints.removeFirst()
            waypoints.add(0, pickupWaypoint)
        } ?: waypoints.removeAt(0)
    }

    /**
     * Every stop but the last is marked as not last; an empty list throws when the last index is
     * -1.
     */
    fun setStops(stops: List<WayPoint>) {
        waypoints.clear()
        stops.forEach { it.lastStop = false }
        waypoints.addAll(stops)
        waypoints[waypoints.lastIndex].lastStop = true
    }

    /**
     * The dropoff is the first waypoint flagged lastStop, the pickup the first one not flagged.
     */
    fun getDropoffWaypoint() = waypoints.firstOrNull { it.lastStop }
    fun getPickupWaypoint() = waypoints.firstOrNull { !it.lastStop }
    /**
     * Returns the live list, so changes made by the caller alter this booking.
     */
    fun getStops() = waypoints

    companion object CREATOR : Parcelable.Creator<Booking> {
        override fun createFromParcel(parcel: Parcel): Booking {
            return Booking(parcel)
        }

        override fun newArray(size: Int): Array<Booking?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * WayPoint holds one stop of a booking route, with Gson mapping the annotated fields to JSON keys
 * and skipping the @Transient ones, which are kept only on the device. Getters turn the raw fields
 * into display text and a LatLng. Parceling is written by hand: writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. circleRadius lives
 * outside the constructor and is not parcelled, so a parcelled copy comes back with 0.0.
 */
package com.evnevik.customer.data.model.booking.tenant

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class WayPoint(
    @SerializedName("waypoint-id")
    var waypointId: Int = 0,

    @SerializedName("last-stop")
    var lastStop: Boolean = false,

    @SerializedName("address")
    var address: String = "",

    @SerializedName("locality")
    var locality: String = "",

    @SerializedName("latitude")
    var latitude: Double = 0.0,

    @SerializedName("longitude")
    var longitude: Double = 0.0,

    @SerializedName("initial_latitude")
    var initialLatitude: Double? = null,

    @SerializedName("initial_longitude")
    var initialLongitude: Double? = null,

    @SerializedName("order_number")
    var orderNumber: Int = 0,

    @SerializedName("waypoint_type")
    var type: TYPE = TYPE.GENERIC,

    @SerializedName("completed")
    var isCompleted: Boolean = false,

    // Local-only state, not part of the serialized payload
    @Transient
    var driverNote: String = "",
    @Transient
    var savedPlaceName: String? = null,
    @Transient
    var savedPlaceInfo: String? = null,

    @Transient
    var isUserLocation: Boolean = false,
    @Transient
    var isConfirmed: Boolean = false
) : Parcelable {

    /** Radius in metres around this pickup within which the booked pickup may still be moved. */
    var circleRadius: Double = 0.0

    enum class TYPE {
        PICKUP,
        DROPOFF,
        GENERIC,
        DIVERSION
    }

    val friendlyName: String
        get() {
            // A non-null saved place name wins even when it is empty, so "" is returned rather
            // than the address.
            savedPlaceName?.let { name ->
                return name
            }
            return fullAddress
        }

    val fullAddress: String
        get() {
            // For address "12 High St" and locality "Leeds" this gives "12 High St, Leeds"; an
            // empty locality leaves just "12 High St".
            return if (locality.isNotEmpty()) {
                "$address, $locality"
            } else {
                address
            }
        }

    var latLng: LatLng
        get() = LatLng(latitude, longitude)
        set(latLng) {
            // Only the current coordinates change; initialLatitude and initialLongitude keep their
            // values.
            latitude = latLng.latitude
            longitude = latLng.longitude
        }

    //PARCELABLE
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(waypointId)
        out.writeInt(if (lastStop) 1 else 0)
        out.writeString(address)
        out.writeString(locality)
        out.writeDouble(latitude)
        out.writeDouble(longitude)

        // Each nullable coordinate is written as a 0/1 presence flag, followed by the double only
        // when the flag is 1; the reader checks the flag before reading a double.
        if (initialLatitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(initialLatitude!!)
        }

        if (initialLongitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(initialLongitude!!)
        }

        out.writeInt(orderNumber)
        // The enum is stored by name, and TYPE.valueOf on read throws IllegalArgumentException for
        // a name with no matching constant.
        out.writeString(type.name)
        out.writeInt(if (isCompleted) 1 else 0)
        out.writeString(driverNote)
        // savedPlaceName and savedPlaceInfo may be null here, and the reader keeps them nullable,
        // unlike the other strings, which are read with !!.
        out.writeString(savedPlaceName)
        out.writeString(savedPlaceInfo)

        out.writeInt(if (isUserLocation) 1 else 0)
        out.writeInt(if (isConfirmed) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WayPoint> {
        override fun createFromParcel(parcel: Parcel): WayPoint {
            // Arguments are read by position in constructor order, matching writeToParcel step for
            // step.
            return WayPoint(
                parcel.readInt(),
                parcel.readInt() !=0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt(),
                TYPE.valueOf(parcel.readString()!!),
                parcel.readInt() !=0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() !=0,
                parcel.readInt() !=0
            )
        }

        /**
         * Holds null slots that the Parcel framework fills when it unpacks an array of WayPoints.
         */
        override fun newArray(size: Int): Array<WayPoint?> {
            return arrayOfNulls(size)
        }
    }
}

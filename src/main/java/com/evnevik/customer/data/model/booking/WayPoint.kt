/*
 * Describes one stop of a booking route, mapped to JSON through Gson names and passed between
 * Android components as a Parcelable. Fields marked @Transient are skipped by Gson by default but
 * still travel through the parcel, so client-side state such as the driver note survives
 * parcelling without being written to JSON. The private Parcel constructor and writeToParcel must
 * keep the same field order, and CREATOR calls that constructor to rebuild instances. Derived
 * properties combine address, locality and coordinates for display and map use.
 */
package com.evnevik.customer.data.model.booking

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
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
    var type: WayPointType = WayPointType.GENERIC,

    @SerializedName("completed")
    var isCompleted: Boolean = false,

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

    /**
     * Adds the locality after a comma only when it is non-empty: address "A" with locality "B"
     * gives "A, B", while an empty locality gives just "A".
     */
    val fullAddress: String
        get() = if (locality.isNotEmpty()) "$address, $locality" else address

    /**
     * A saved place name, when set, takes priority over the address text.
     */
    val friendlyName: String
        get() = savedPlaceName ?: fullAddress

    val latLng: LatLng
        get() = LatLng(latitude, longitude)

    /**
     * Counterpart to latLng that copies both coordinates back into the mutable fields.
     */
    fun setLatLng(latLng: LatLng) {
        this.latitude = latLng.latitude
        this.longitude = latLng.longitude
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any added or reordered
     * field must change both sides. The !! reads depend on those strings always being written
     * non-null.
     */
    private constructor(parcel: Parcel) : this(
        waypointId = parcel.readInt(),
        lastStop = parcel.readInt() != 0,
        address = parcel.readString()!!,
        locality = parcel.readString()!!,
        latitude = parcel.readDouble(),
        longitude = parcel.readDouble(),
        initialLatitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
        initialLongitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
        orderNumber = parcel.readInt(),
        type = WayPointType.valueOf(parcel.readString()!!),
        isCompleted = parcel.readInt() != 0,
        driverNote = parcel.readString()!!,
        savedPlaceName = parcel.readString(),
        savedPlaceInfo = parcel.readString(),
        isUserLocation = parcel.readInt() != 0,
        isConfirmed = parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(waypointId)
        out.writeInt(if (lastStop) 1 else 0)
        out.writeString(address)
        out.writeString(locality)
        out.writeDouble(latitude)
        out.writeDouble(longitude)

        // Nullable doubles use a presence flag. A null writes only 0, while a value such as 12.5
        // writes 1 and then 12.5, which matches the constructor's readInt check.
        initialLatitude?.let {
            out.writeInt(1)
            out.writeDouble(it)
        } ?: out.writeInt(0)

        initialLongitude?.let {
            out.writeInt(1)
            out.writeDouble(it)
        } ?: out.writeInt(0)

        out.writeInt(orderNumber)
        // The type is stored by enum name and restored with valueOf, which throws if the name no
        // longer matches a constant.
        out.writeString(type.name)
        out.writeInt(if (isCompleted) 1 else 0)
        out.writeString(driverNote)
        out.writeString(savedPlaceName)
        out.writeString(savedPlaceInfo)
        out.writeInt(if (isUserLocation) 1 else 0)
        out.writeInt(if (isConfirmed) 1 else 0)
    }

    override fun describeContents(): Int = 0

    enum class WayPointType {
        PICKUP, DROPOFF, GENERIC
    }

    /**
     * Named CREATOR so that Android finds the static creator field it requires.
     */
    companion object CREATOR : Parcelable.Creator<WayPoint> {
        override fun createFromParcel(parcel: Parcel): WayPoint {
            return WayPoint(parcel)
        }

        override fun newArray(size: Int): Array<WayPoint?> {
            return arrayOfNulls(size)
        }
    }
}

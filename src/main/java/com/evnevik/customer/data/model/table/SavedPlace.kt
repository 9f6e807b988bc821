/*
 * A saved place (home, work or other kinds) with coordinates and optional extra info, which can
 * become a booking WayPoint and be passed between Android components as a Parcelable. The parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.evnevik.customer.data.model.table

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R

data class SavedPlace(
    val savedPlaceId: String = "",
    val name: String,
    val address: String,
    val locality: String,
    val latitude: Double,
    val longitude: Double,
    val additionalInfo: String?,
    val type: TYPE,
    val tableId: Int = 0,
) : Parcelable {

    /**
     * Joins with a comma and a space, so address "1 Main St" and locality "Centre" give "1 Main
     * St, Centre".
     */
    fun getFullAddress(): String {
        return "$address, $locality"
    }

    /**
     * A null additionalInfo becomes an empty savedPlaceInfo.
     */
    fun toWayPoint(context: Context): WayPoint {
        return WayPoint(
            address = address,
            locality = locality,
            latitude = latitude,
            longitude = longitude,
            savedPlaceInfo = additionalInfo ?: "",
            savedPlaceName = when (type) {
                // HOME and WORK take localized resource labels, and every other type keeps the
                // stored name.
                TYPE.HOME -> context.getString(R.string.home)
                TYPE.WORK -> context.getString(R.string.work)
                else -> name
            }
        )
    }

    enum class TYPE {
        HOME,
        WORK,
        CUSTOM,
        AIRPORT,
        FERRY,
        USER_LOCATION
    }

    /**
     * Each !! read throws if that string was written as null, while additionalInfo is read as
     * nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        TYPE.valueOf(parcel.readString()!!),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(savedPlaceId)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(locality)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(additionalInfo)
        // Stored by enum name, so renaming a constant makes valueOf throw when reading a parcel
        // written with the old name.
        parcel.writeString(type.name)
        parcel.writeInt(tableId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object under the name CREATOR when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<SavedPlace> {
        override fun createFromParcel(parcel: Parcel): SavedPlace {
            return SavedPlace(parcel)
        }

        override fun newArray(size: Int): Array<SavedPlace?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes the vehicle and driver on a booking, parsed by Gson from hyphenated keys and carried
 * between Android components as a Parcelable. The cabName getter builds a display label from
 * colour, make and model. writeToParcel and createFromParcel must handle the eleven fields in the
 * same order and with the same encodings, or every later field is misread.
 */
package com.evnevik.customer.data.model.booking.tenant

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

@Keep
data class Vehicle(
    @SerializedName("vehicle-registration-number")val registrationNumber:String="",
    @SerializedName("vehicle-type-code") val typeCode:String="",
    @SerializedName("driver-name") val driverName:String="",
    @SerializedName("vehicle-mobile-number") val mobileNumber:String? = null,
    @SerializedName("previous-destination")  val previousDestination: LatLng? = null,
    @SerializedName("is_driver_busy") val isDriverBusy: Boolean? = null,
    @SerializedName("driver-photo")  val driverPhotoUrl: String? = null,
    @SerializedName("driver-rating")  val driverRating: String? = null,
    @SerializedName("vehicle-make")  val vehicleMake: String? = null,
    @SerializedName("vehicle-model")  val vehicleModel: String? = null,
    @SerializedName("vehicle-colour") val vehicleColor: String? = null
) :Parcelable {

    /**
     * Colour is joined to the rest by a bullet and make to model by a space, and a null or empty
     * part is dropped along with its separator. For example, colour "White", make null and model
     * "Swift" gives "White • Swift", and all three missing gives an empty string.
     */
    val cabName:String
       get() {
           val comma = " • "
           val cabPlus = " "
           return if (vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty().not() && vehicleModel.isNullOrEmpty().not()) {
               vehicleColor + comma + vehicleMake + cabPlus + vehicleModel
           }
           else if (vehicleColor.isNullOrEmpty() && vehicleMake.isNullOrEmpty().not() && vehicleModel.isNullOrEmpty().not()) {
               vehicleMake + cabPlus + vehicleModel
           }
           else if (vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty() && vehicleModel.isNullOrEmpty().not()) {
               vehicleColor + comma + vehicleModel
           }
           else if (vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty().not() && vehicleModel.isNullOrEmpty()) {
               vehicleColor + comma + vehicleMake
           }
           else if (vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty() && vehicleModel.isNullOrEmpty()) {
               // The branch condition already proved colour non-null, so toString just yields it
               // as a non-null String.
               vehicleColor.toString()
           }
           else if (vehicleColor.isNullOrEmpty() && vehicleMake.isNullOrEmpty() && vehicleModel.isNullOrEmpty().not()) {
               vehicleModel.toString()
           }
           else if (vehicleColor.isNullOrEmpty() && vehicleMake.isNullOrEmpty().not() && vehicleModel.isNullOrEmpty()) {
               vehicleMake.toString()
           }
           else if (vehicleColor.isNullOrEmpty() && vehicleMake.isNullOrEmpty() && vehicleModel.isNullOrEmpty()) {
               ""
           }
           else ""
       }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registrationNumber)
        parcel.writeString(typeCode)
        parcel.writeString(driverName)
        parcel.writeString(mobileNumber)
        // LatLng is itself Parcelable. A null destination is written as null, and readParcelable
        // returns null for it.
        parcel.writeParcelable(previousDestination, flags)
        // A presence flag precedes the value of the nullable boolean
        if (isDriverBusy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // isDriverBusy is a val, so the null check above smart-casts it to Boolean here.
            parcel.writeInt(if (isDriverBusy) 1 else 0)
        }
        parcel.writeString(driverPhotoUrl)
        parcel.writeString(driverRating)
        parcel.writeString(vehicleMake)
        parcel.writeString(vehicleModel)
        parcel.writeString(vehicleColor)
    }

    companion object CREATOR : Parcelable.Creator<Vehicle> {
        override fun createFromParcel(parcel: Parcel): Vehicle {
            // The first three strings back non-null properties and are read with !!, so a null
            // there throws NullPointerException. isDriverBusy reads a presence flag and then the
            // value: 1,0 gives false, and a lone 0 gives null.
            return Vehicle(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable(Vehicle::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        /**
         * The framework calls this to build typed arrays when reading lists of Vehicle, and each
         * slot starts as null.
         */
        override fun newArray(size: Int): Array<Vehicle?> {
            return arrayOfNulls(size)
        }
    }


}

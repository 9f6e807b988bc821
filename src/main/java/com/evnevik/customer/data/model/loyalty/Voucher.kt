/*
 * Holds one loyalty voucher read by Gson from JSON and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order, and CREATOR
 * links them for the platform. The helper methods compare the voucher with a Booking: its expiry
 * against the pickup time, and its code or id against those on the booking.
 */
package com.evnevik.customer.data.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * isSaved carries no SerializedName, and toSaved is the shown code that sets it to true.
 */
data class Voucher(
    @SerializedName("voucher_id")
    val voucherId: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("is_mandatory")
    val isMandatory: Boolean,
    @SerializedName("promoted_voucher")
    val isPromoted: Boolean,
    @SerializedName("is_valid")
    val isValid: Boolean,
    val isSaved: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("valid_to")
    val validTo: String,
    @SerializedName("voucher_code")
    val voucherCode: String,
    @SerializedName("voucher_image_url")
    val voucherImageUrl: String,
    @SerializedName("code_type")
    val codeType: String,
): Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. Each Boolean comes back from an
     * Int where any nonzero value is true, and a null String fails at !! with a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Named CREATOR so the platform finds the static creator that rebuilds a Voucher from a Parcel
     * through the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<Voucher> {
        override fun createFromParcel(parcel: Parcel): Voucher {
            return Voucher(parcel)
        }

        // Returns an array of the requested size with every slot null, for the platform to fill.
        override fun newArray(size: Int): Array<Voucher?> {
            return arrayOfNulls(size)
        }

        // Copy of the voucher marked as saved and no longer promoted
        @JvmStatic
        fun toSaved(voucher: Voucher): Voucher {
            // Every field other than isPromoted and isSaved is copied unchanged from the given
            // voucher.
            return Voucher(
                voucherId = voucher.voucherId,
                description = voucher.description,
                isMandatory = voucher.isMandatory,
                isPromoted = false,
                isValid = voucher.isValid,
                isSaved = true,
                name = voucher.name,
                priority = voucher.priority,
                validTo = voucher.validTo,
                voucherCode = voucher.voucherCode,
                voucherImageUrl = voucher.voucherImageUrl,
                codeType = voucher.codeType,
            )
        }
    }

    // True when the voucher's expiry lies before the booking's pickup time
    fun isValidForBooking(booking: Booking): Boolean {
        return try {
            val expiry = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
                // The pattern quotes Z as a literal, so without setting UTC here the expiry would
                // be read in the device's zone.
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(validTo)
            // ISO_OFFSET_DATE_TIME needs an offset in the input, but LocalDateTime drops it, so
            // the pickup wall-clock time is placed in the device's default zone rather than at its
            // own offset.
            val current = Date.from(LocalDateTime.parse(booking.pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME).atZone(ZoneId.systemDefault()).toInstant())
            expiry?.before(current) ?: false
        } catch (ex: NullPointerException) {
            false
        }
    }

    // True when the booking already carries this voucher, by its code or its id
    fun isAppliedTo(booking: Booking): Boolean = booking.promoCode == voucherCode || booking.voucherId == voucherId

    /**
     * The field order here is the contract with the Parcel constructor, so adding, removing or
     * reordering a write needs the same change there. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voucherId)
        dest.writeString(description)
        dest.writeInt(if (isMandatory) 1 else 0)
        dest.writeInt(if (isPromoted) 1 else 0)
        dest.writeInt(if (isValid) 1 else 0)
        dest.writeInt(if (isSaved) 1 else 0)
        dest.writeString(name)
        dest.writeInt(priority)
        dest.writeString(validTo)
        dest.writeString(voucherCode)
        dest.writeString(voucherImageUrl)
        dest.writeString(codeType)
    }

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}

/*
 * Saved card record passed between Android components as a Parcelable, so writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.evnevik.customer.data.model.table

import android.os.Parcel
import android.os.Parcelable

data class CreditCard(
    val id: String,
    val lastFourDigits: String,
    var cardType: Int,
    var name: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(lastFourDigits)
        dest.writeInt(cardType)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<CreditCard> {
        override fun createFromParcel(parcel: Parcel): CreditCard {
            // Reads back in the order written (id, lastFourDigits, cardType, name), and each !!
            // throws if a string comes back null.
            return CreditCard(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CreditCard?> {
            return arrayOfNulls(size)
        }
    }
}

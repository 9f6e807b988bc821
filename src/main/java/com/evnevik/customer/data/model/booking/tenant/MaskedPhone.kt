/*
 * Holds one phone number that Gson fills from the target_phone_number key. The setter is private
 * and nothing here assigns it, so it comes from deserialization. Until then, reading it, including
 * through toString, equals or hashCode, throws UninitializedPropertyAccessException.
 */
package com.evnevik.customer.data.model.booking.tenant

import com.google.gson.annotations.SerializedName

class MaskedPhone {

   @SerializedName("target_phone_number")
   lateinit var targetPhoneNumber:String
       private set

    override fun toString(): String {
        return "MaskedPhone(targetPhoneNumber=$targetPhoneNumber)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaskedPhone) return false

        if (targetPhoneNumber != other.targetPhoneNumber) return false

        return true
    }

    override fun hashCode(): Int {
        return targetPhoneNumber.hashCode()
    }


}

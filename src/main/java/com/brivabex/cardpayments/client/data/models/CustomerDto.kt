package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Customer details for a payment, such as email address and name
 * @param type customer type
 * @param email customer email
 * @param name full name of the customer
 */
internal class CustomerDto(email: String, name: String?) {
    /**
     * Always "new", so two customers differ only by email and name.
     */
    @SerializedName("type")
    private val type: String = "new"

    @SerializedName("email")
    private val email: String = email

    /**
     * Optional, and when null it adds 0 to the hash.
     */
    @SerializedName("name")
    private val name: String? = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomerDto) return false

        if (type != other.type) return false
        if (email != other.email) return false
        if (name != other.name) return false

        return true
    }

    /**
     * Email is non-null and is hashed directly, while name falls back to 0.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CustomerDto(type=$type, email=$email, name=$name)"
    }
}

/*
 * Card details whose private fields have no setters and no constructor parameters, so only
 * reflective filling, such as Gson deserialization, gives them values. equals, hashCode and
 * toString each read all seven fields, and billingAddress is compared through AddressDto's
 * data-class equality.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Card details payload
 * @param type payment method type
 * @param number card number
 * @param expiryMonth expiry month
 * @param expiryYear expiry year
 * @param cvv the security number on the card
 * @param cardholderName cardholder name
 * @param billingAddress billing address
 */
internal class CardDetailsPayloadDto {
    /**
     * Reading an unset lateinit field throws UninitializedPropertyAccessException, so equals,
     * hashCode and toString fail on an instance whose type, number, cvv or cardholder name was
     * never filled.
     */
    @SerializedName("type")
    private lateinit var type: String

    @SerializedName("number")
    private lateinit var number: String

    /**
     * The default of 0 applies when the key is absent, because the class has a no-arg constructor
     * that Gson uses.
     */
    @SerializedName("expiry_month")
    private var expiryMonth: Int = 0

    @SerializedName("expiry_year")
    private var expiryYear: Int = 0

    @SerializedName("cvv")
    private lateinit var cvv: String

    @SerializedName("cardholder_name")
    private lateinit var cardholderName: String

    @SerializedName("billing_address")
    private var billingAddress: AddressDto? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardDetailsPayloadDto) return false

        if (type != other.type) return false
        if (number != other.number) return false
        if (expiryMonth != other.expiryMonth) return false
        if (expiryYear != other.expiryYear) return false
        if (cvv != other.cvv) return false
        if (cardholderName != other.cardholderName) return false
        if (billingAddress != other.billingAddress) return false

        return true
    }

    /**
     * Uses the 31-multiplier fold: Int fields are added as they are, and a null billingAddress
     * adds 0, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + expiryMonth
        result = 31 * result + expiryYear
        result = 31 * result + cvv.hashCode()
        result = 31 * result + cardholderName.hashCode()
        result = 31 * result + (billingAddress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CardDetailsPayloadDto(type=$type, number=$number, expiryMonth=$expiryMonth, expiryYear=$expiryYear, cvv=$cvv, cardholderName=$cardholderName, billingAddress=$billingAddress)"
    }
}

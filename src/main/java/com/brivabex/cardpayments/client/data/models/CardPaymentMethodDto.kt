/*
 * Card payment method built through its constructor and written by Gson. Each constructor argument
 * is copied into a private field with a snake_case key, and type is fixed to card. The nested
 * AddressDto and EnvironmentDto values serialize as JSON objects. equals and hashCode compare all
 * ten fields, delegating to the nested types' own equality.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Card payment method
 * @param type card payment method
 * @param number card number
 * @param expiryMonth card expiry month
 * @param expiryYear card expiry year
 * @param cvv verification code on card
 * @param cardholderName Cardholder's name
 * @param billingAddress billing address for this payment
 * @param environment environment for this payment
 */
internal class CardPaymentMethodDto(
    number: String,
    expiryMonth: Int,
    expiryYear: Int,
    cvv: String,
    cardholderName: String,
    billingAddress: AddressDto?,
    shippingAddress: AddressDto?,
    environment: EnvironmentDto,
    saveFor: String?
) {
    /**
     * This is not a constructor parameter, so every instance serializes type as card and never
     * differs on it in equals.
     */
    @SerializedName("type")
    private val type = "card"

    @SerializedName("number")
    private val number: String = number

    @SerializedName("expiry_month")
    private val expiryMonth: Int = expiryMonth

    @SerializedName("expiry_year")
    private val expiryYear: Int = expiryYear

    @SerializedName("cvv")
    private val cvv: String = cvv

    @SerializedName("cardholder_name")
    private val cardholderName: String = cardholderName

    @SerializedName("billing_address")
    private val billingAddress: AddressDto? = billingAddress

    /**
     * Optional like billingAddress; hashCode treats a null value in either one as 0.
     */
    @SerializedName("shipping_address")
    private val shippingAddress: AddressDto? = shippingAddress

    @SerializedName("environment")
    private val environment: EnvironmentDto = environment

    /**
     * Passed through exactly as the caller gives it; this class does not check its value.
     */
    @SerializedName("save_for")
    private val saveFor: String? = saveFor

    /**
     * Checks fields in declaration order and returns false at the first mismatch; environment is
     * compared with EnvironmentDto's equals, which checks its seven fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardPaymentMethodDto) return false

        if (type != other.type) return false
        if (number != other.number) return false
        if (expiryMonth != other.expiryMonth) return false
        if (expiryYear != other.expiryYear) return false
        if (cvv != other.cvv) return false
        if (cardholderName != other.cardholderName) return false
        if (billingAddress != other.billingAddress) return false
        if (shippingAddress != other.shippingAddress) return false
        if (environment != other.environment) return false
        if (saveFor != other.saveFor) return false

        return true
    }

    /**
     * Starting from h = type.hashCode(), the result after number is 31*h + number.hashCode(), and
     * each later field repeats that step; Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + expiryMonth
        result = 31 * result + expiryYear
        result = 31 * result + cvv.hashCode()
        result = 31 * result + cardholderName.hashCode()
        result = 31 * result + (billingAddress?.hashCode() ?: 0)
        result = 31 * result + (shippingAddress?.hashCode() ?: 0)
        // environment is non-nullable, so it needs no null-to-0 fallback, unlike the address and
        // saveFor fields.
        result = 31 * result + (environment.hashCode())
        result = 31 * result + (saveFor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CardPaymentMethodDto(type=$type, number=$number, expiryMonth=$expiryMonth, expiryYear=$expiryYear, cvv=$cvv, cardholderName=$cardholderName, billingAddress=$billingAddress, shippingAddress=$shippingAddress, environment=$environment, saveFor=$saveFor)"
    }
}

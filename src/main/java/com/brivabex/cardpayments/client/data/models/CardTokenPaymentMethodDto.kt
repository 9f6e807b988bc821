package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Card payment method represented by a previously saved token
 * @param type card payment method
 * @param token token from a previously saved card
 * @param billingAddress billing address for this payment
 * @param shippingAddress shipping address for this payment
 * @param environment environment for this payment
 * @param saveFor indicates for which resource a details will be saved
 */
internal class CardTokenPaymentMethodDto {
    /**
     * type, token and environment are lateinit and must be assigned before equals, hashCode or
     * toString, or those calls throw.
     */
    @SerializedName("type")
    private lateinit var type: String

    /**
     * Holds the token of a previously saved card instead of the raw card number.
     */
    @SerializedName("token")
    private lateinit var token: String

    @SerializedName("billing_address")
    private var billingAddress: AddressDto? = null

    @SerializedName("shipping_address")
    private var shippingAddress: AddressDto? = null

    @SerializedName("environment")
    private lateinit var environment: EnvironmentDto

    /**
     * Stays null unless assigned, just like both address fields.
     */
    @SerializedName("save_for")
    private var saveFor: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardTokenPaymentMethodDto) return false

        if (type != other.type) return false
        if (token != other.token) return false
        if (billingAddress != other.billingAddress) return false
        if (shippingAddress != other.shippingAddress) return false
        if (environment != other.environment) return false
        if (saveFor != other.saveFor) return false

        return true
    }

    /**
     * Uses the same field order as equals, so equal instances produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + (billingAddress?.hashCode() ?: 0)
        result = 31 * result + (shippingAddress?.hashCode() ?: 0)
        result = 31 * result + environment.hashCode()
        result = 31 * result + (saveFor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CardTokenPaymentMethodDto(type=$type, token=$token, billingAddress=$billingAddress, shippingAddress=$shippingAddress, environment=$environment, saveFor=$saveFor)"
    }
}

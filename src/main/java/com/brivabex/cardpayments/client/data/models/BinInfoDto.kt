package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Model that includes bin [bin] (also called IIN - Issuer Identification Number) info
 * @param bin card bin
 * @param postcodeRequired if true, postcode field needs to be provided
 * @param countryCode country code
 */
internal class BinInfoDto {
    /**
     * Declared lateinit, so bin must be assigned before equals, hashCode or toString runs, or they
     * throw.
     */
    @SerializedName("bin")
    lateinit var bin: String
        private set

    /**
     * Defaults to false, so an instance where it was never set reads as not requiring a postcode.
     */
    @SerializedName("postcode_required")
    var postcodeRequired: Boolean = false
        private set

    /**
     * Also lateinit, so an instance with bin set but countryCode unset still fails in equals and
     * hashCode.
     */
    @SerializedName("country_code")
    lateinit var countryCode: String
        private set

    /**
     * Defaults to false when never assigned, like postcodeRequired.
     */
    @SerializedName("issued_by_revolut")
    var issuedByRevolut: Boolean = false
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BinInfoDto) return false

        if (bin != other.bin) return false
        if (postcodeRequired != other.postcodeRequired) return false
        if (countryCode != other.countryCode) return false
        if (issuedByRevolut != other.issuedByRevolut) return false

        return true
    }

    /**
     * Combines the fields in the same order that equals compares them, so equal instances share a
     * hash.
     */
    override fun hashCode(): Int {
        var result = bin.hashCode()
        result = 31 * result + postcodeRequired.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + issuedByRevolut.hashCode()
        return result
    }

    override fun toString(): String {
        return "BinInfoDto(bin=$bin, postcodeRequired=$postcodeRequired, countryCode=$countryCode, issuedByRevolut=$issuedByRevolut)"
    }
}

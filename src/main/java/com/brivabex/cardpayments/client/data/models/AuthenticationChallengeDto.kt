package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Next authentication actions
 * @param type type of the authentication
 * @param acsUrl URL of the ACS (Access Control Server)
 * @param fingerprintUrl an URL to fetch fingerprints data
 * @param fingerprintData fingerprint data
 */
internal class AuthenticationChallengeDto {
    /**
     * Declared lateinit, so reading type before it has been assigned throws
     * UninitializedPropertyAccessException, including from equals, hashCode and toString.
     */
    @SerializedName("type")
    lateinit var type: String
        private set

    /**
     * The URL fields stay null unless a value is assigned, so a challenge may carry any mix of
     * them.
     */
    @SerializedName("acs_url")
    var acsUrl: String? = null
        private set

    @SerializedName("fingerprint_url")
    var fingerprintUrl: String? = null
        private set

    @SerializedName("fingerprint_data")
    var fingerprintData: String? = null
        private set

    /**
     * Compares all four fields, so two instances with the same type but different URLs or data are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthenticationChallengeDto) return false

        if (type != other.type) return false
        if (acsUrl != other.acsUrl) return false
        if (fingerprintUrl != other.fingerprintUrl) return false
        if (fingerprintData != other.fingerprintData) return false

        return true
    }

    override fun hashCode(): Int {
        // Each nullable field adds 0 when null, which keeps the hash defined when only some
        // challenge fields are present.
        var result = type.hashCode()
        result = 31 * result + (acsUrl?.hashCode() ?: 0)
        result = 31 * result + (fingerprintUrl?.hashCode() ?: 0)
        result = 31 * result + (fingerprintData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AuthenticationChallengeDto(type=$type, acsUrl=$acsUrl, fingerprintUrl=$fingerprintUrl, fingerprintData=$fingerprintData)"
    }
}

package com.moengage.core.model

/**
 * Holds partners integrated with the SDK.
 *
 * @property value Identifier used for the partner.
 */
public enum class IntegrationPartner(public val value: String) {

    /**
     * Use value, not the constant name, wherever the partner identifier string is needed.
     */
    SEGMENT("segment"),

    M_PARTICLE("mparticle")
}

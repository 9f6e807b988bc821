package com.evnevik.customer.data.model.tenant

import com.google.gson.annotations.SerializedName

/**
 * The identity verification profiles a tenant offers; the first one is used after registration.
 */
data class TenantVerifications(
    @SerializedName("profiles")
    val profiles: List<VerificationProfile>,
)

data class VerificationProfile(
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("showAfterRegistration")
    val showAfterRegistration: Boolean,
)

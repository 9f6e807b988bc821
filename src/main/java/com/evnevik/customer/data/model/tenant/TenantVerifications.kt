package com.evnevik.customer.data.model.tenant

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Identity verification settings of a tenant: the verification profiles it offers.
 */
@Parcelize
data class TenantVerifications(
    @SerializedName("profiles")
    val profiles: List<VerificationProfile>?,
) : Parcelable

/**
 * One verification profile; [showAfterRegistration] asks for verification right after a customer
 * registers.
 */
@Parcelize
data class VerificationProfile(
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("showAfterRegistration")
    val showAfterRegistration: Boolean,
) : Parcelable

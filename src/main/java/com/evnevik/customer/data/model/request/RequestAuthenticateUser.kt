/*
 * Builds the JSON body for user authentication, with Gson keys taken from the annotations; type
 * and deviceChannel use fixed defaults unless a caller passes other values.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestAuthenticateUser(
    @SerializedName("username")
    val username: String,
    @SerializedName("tenant_id")
    val tenantId: String,
    @SerializedName("tenant_exclusivity")
    val tenantExclusivity: Boolean,
    @SerializedName("type")
    val type: String = "customer_app",
    @SerializedName("device_channel")
    val deviceChannel: String = "MOBILE_APP"
)

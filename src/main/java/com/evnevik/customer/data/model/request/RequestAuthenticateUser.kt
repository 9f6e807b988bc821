package com.evnevik.customer.data.model.request

import jm.c_2

/**
 * Callers must give only the first three fields; type and deviceChannel default to fixed strings.
 */
data class RequestAuthenticateUser(
    @c_2("username")
    val username: String,
    @c_2("tenant_id")
    val tenantId: String,
    @c_2("tenant_exclusivity")
    val tenantExclusivity: Boolean,
    @c_2("type")
    val type: String = "customer_app",
    @c_2("device_channel")
    val deviceChannel: String = "MOBILE_APP"
)

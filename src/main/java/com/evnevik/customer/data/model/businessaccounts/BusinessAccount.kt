package com.evnevik.customer.data.model.businessaccounts

import serialization.SerializedNameAnnotation

/**
 * Both fields are non-null strings mapped from snake_case keys.
 */
data class BusinessAccount(
    @field:SerializedNameAnnotation("account_name") val accountName: String,
    @field:SerializedNameAnnotation("account_id") val accountId: String,
)

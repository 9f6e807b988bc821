/*
 * Holds an account name and id that Gson reads from account_name and account_id.
 */
package com.evnevik.customer.data.model.businessaccounts

import com.google.gson.annotations.SerializedName

data class BusinessAccount(
    @field:SerializedName("account_name") val accountName: String,
    @field:SerializedName("account_id") val accountId: String,
)

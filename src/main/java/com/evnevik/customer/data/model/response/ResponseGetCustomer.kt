/*
 * Customer profile as sent by the server, where email is the only nullable field. Business
 * accounts are read from linked_business_accounts, or from business_accounts when the JSON uses
 * that key instead.
 */
package com.evnevik.customer.data.model.response

import com.evnevik.customer.data.model.businessaccounts.BusinessAccount

import com.google.gson.annotations.SerializedName

data class ResponseGetCustomer(
        @SerializedName("id")
        var id: String,
        @SerializedName("first_name")
        var firstName: String,
        @SerializedName("last_name")
        var lastName: String,
        @SerializedName("email")
        var email: String?,
        @SerializedName("mobile_phone")
        var mobilePhone: String,
        @SerializedName(value = "linked_business_accounts", alternate = ["business_accounts"])
        var businessAccounts: List<BusinessAccount>
)

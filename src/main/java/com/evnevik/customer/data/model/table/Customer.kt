/*
 * Customer profile with defaults for every field, so Customer() works with no arguments;
 * isLoyaltyMember defaults to true and isLoyaltyEligible to false.
 */
package com.evnevik.customer.data.model.table

data class Customer(

    var id: Int = 0,

    var customerId: String = "",

    var firstName: String = "",

    var lastName: String = "",

    var email: String = "",

    var mobilePhone: String = "",

    var isLoyaltyMember: Boolean = true,

    var isLoyaltyEligible: Boolean = false

)

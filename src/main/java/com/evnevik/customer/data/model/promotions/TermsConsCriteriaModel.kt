/*
 * Pairs a title with a value string and carries no serialization annotations.
 */
package com.evnevik.customer.data.model.promotions

data class TermsConsCriteriaModel(
    val title: String,
    val value:String
)

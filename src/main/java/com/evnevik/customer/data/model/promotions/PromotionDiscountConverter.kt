/*
 * Converts a PromotionDiscount to and from a JSON string, with both directions sharing one Json
 * configuration.
 */
package com.evnevik.customer.data.model.promotions

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PromotionDiscountConverter {
    /**
     * Keys in incoming JSON that the model lacks are skipped instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun encodeToJson(value: PromotionDiscount): String = json.encodeToString(value)

    fun decodeFromJson(value: String): PromotionDiscount = json.decodeFromString(value)
}

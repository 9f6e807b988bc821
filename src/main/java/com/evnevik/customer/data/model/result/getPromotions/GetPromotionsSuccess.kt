/*
 * Success result for promotions, carrying the promotion list, which may be empty.
 */
package com.evnevik.customer.data.model.result.getPromotions

import com.evnevik.customer.data.model.promotions.Promotion

sealed class GetPromotionsSuccess {

    data class Success(val promotions: List<Promotion>) : GetPromotionsSuccess()
}

/*
 * Success result for a price lookup, whose fields Gson fills from the JSON keys named in
 * SerializedName.
 */
package com.evnevik.customer.data.model.result.getPrices

import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.google.gson.annotations.SerializedName

sealed class GetPricesSuccess {
    /**
     * Renaming a property leaves its mapping intact; the quotation key uses hyphens, unlike the
     * others.
     */
    data class Success(
        @SerializedName("minimum_price")
        var minimumPrice: Int,

        @SerializedName("base_price")
        var basePrice: Int,

        @SerializedName("price_per_km")
        var pricePerKm: Int,

        @SerializedName("prices")
        var prices: List<Price>,

        @SerializedName("price-quotation-id")
        var quotationId: Int
        ): GetPricesSuccess()
}

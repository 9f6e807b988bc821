/*
 * Base type for address list entries. Each subclass shown passes at most one of a saved place,
 * prediction or search history, and fixes an integer type tag from the companion constants so
 * callers can branch on addressItemType.
 */
package com.evnevik.customer.data.model.address

import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.table.SearchHistory
import java.util.UUID

abstract class AddressItem(
    savedPlace: SavedPlace? = null,
    prediction: PredictionResult? = null,
    searchHistory: SearchHistory? = null
) {
    abstract val addressItemType: Int
    /**
     * Generated randomly for each instance, so two items wrapping the same place still get
     * different ids.
     */
    val id: String = UUID.randomUUID().toString()
    val savedPlace = savedPlace
    val prediction = prediction
    val searchHistory = searchHistory

    companion object {
        const val TYPE_HOME_PLACE = 0
        const val TYPE_WORK_PLACE = 1
        const val TYPE_AIRPORT_PLACE = 2
        const val TYPE_FERRY_PLACE = 3
        const val TYPE_CUSTOM_SAVED_PLACE = 4
        const val TYPE_ADD_CUSTOM_SAVED_PLACE = 5
        const val TYPE_USER_LOCATION = 6
        const val TYPE_CUSTOM_PREDICTION = 7
        const val TYPE_CUSTOM_SEARCH_HISTORY = 8
    }
}

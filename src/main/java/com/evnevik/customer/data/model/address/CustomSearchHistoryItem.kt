/*
 * Address entry wrapping a search history record, tagged TYPE_CUSTOM_SEARCH_HISTORY; savedPlace
 * and prediction stay null.
 */
package com.evnevik.customer.data.model.address

import com.evnevik.customer.data.model.table.SearchHistory

class CustomSearchHistoryItem(searchHistory: SearchHistory) : AddressItem(searchHistory = searchHistory) {
    override val addressItemType: Int = TYPE_CUSTOM_SEARCH_HISTORY
}

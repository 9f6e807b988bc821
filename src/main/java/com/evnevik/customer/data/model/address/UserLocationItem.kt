/*
 * Address entry wrapping a saved place, tagged TYPE_USER_LOCATION; prediction and searchHistory
 * stay null.
 */
package com.evnevik.customer.data.model.address

import com.evnevik.customer.data.model.table.SavedPlace

class UserLocationItem(place: SavedPlace) : AddressItem(savedPlace = place) {
    override val addressItemType: Int = TYPE_USER_LOCATION
}

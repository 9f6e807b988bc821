/*
 * Address entry wrapping a saved place, tagged TYPE_WORK_PLACE; prediction and searchHistory stay
 * null.
 */
package com.evnevik.customer.data.model.address

import com.evnevik.customer.data.model.table.SavedPlace

class WorkItem(place: SavedPlace) : AddressItem(savedPlace = place) {
    override val addressItemType: Int = TYPE_WORK_PLACE
}

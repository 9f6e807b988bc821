/*
 * Address list entry carrying no place data, tagged TYPE_ADD_CUSTOM_SAVED_PLACE.
 */
package com.evnevik.customer.data.model.address

class AddCustomItem() : AddressItem() {
    override val addressItemType: Int = TYPE_ADD_CUSTOM_SAVED_PLACE
}

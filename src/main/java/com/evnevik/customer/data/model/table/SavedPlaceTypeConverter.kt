/*
 * Declares an empty SavedPlaceTypeConverter class with no members or behaviour.
 */
package com.evnevik.customer.data.model.table

class SavedPlaceTypeConverter

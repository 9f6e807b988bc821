package io

/**
 * A user attribute row: name, value, when it was last tracked and its data type.
 */
class AttributeEntity(val lastTrackedTime: Long, val name: String, val value: String, val dataType: String)

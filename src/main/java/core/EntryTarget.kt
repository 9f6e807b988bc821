/*
 * Keeps entries in first-insertion order; a repeated key overwrites its value.
 */
package core

/**
 * Collects key-value entries.
 */
class EntryTarget {
    val entries: MutableMap<Any?, Any?> = LinkedHashMap()

    fun put(key: Any?, value: Any?) {
        entries[key] = value
    }
}

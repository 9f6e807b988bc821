package io

/**
 * A key-value row; id -1 means not stored yet.
 */
class KeyValueEntity(val id: Long, val key: Any?, val value: Any?, val timestamp: Long) {
    val kind = 0
}

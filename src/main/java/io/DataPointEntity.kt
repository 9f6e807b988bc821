package io

/**
 * A data point row (a tracked event); id -1 means not stored yet.
 */
class DataPointEntity(val id: Long, val time: Long, val details: String)

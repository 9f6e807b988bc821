package io

import org.json.JSONObject

/**
 * A batch row; id -1 means not stored yet.
 */
class BatchEntity(val id: Long, val payload: JSONObject)

package model

import org.json.JSONObject

/**
 * A tracked event: its name, attributes and the time it was tracked.
 */
class TrackedEvent(val name: String, val attributes: JSONObject = JSONObject(), val time: Long = System.currentTimeMillis())

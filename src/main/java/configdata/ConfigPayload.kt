package configdata

import org.json.JSONObject

/**
 * Activated remote config: the values by key and the personalization metadata by key.
 */
class ConfigPayload(val configValues: JSONObject, val personalizationMetadata: JSONObject)

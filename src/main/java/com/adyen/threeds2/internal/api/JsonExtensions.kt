/*
 * Parses a string into a kotlinx JsonObject and converts such trees into org.json objects, with
 * toJsonValue recursing through nested objects and arrays. Primitives become a Boolean only for
 * "true" or "false" in any letter case; every other primitive, numbers included, becomes its text
 * content.
 */
package com.adyen.threeds2.internal.api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject

internal fun String.decodeToJsonObject(): JsonObject = Json.decodeFromString(JsonObject.Companion.serializer(), this)

/**
 * mapValues is called only to put each entry; its returned map is discarded.
 */
internal fun JsonObject.toJSONObject(): JSONObject = JSONObject().also { jsonObject ->
    mapValues { (key, jsonElement) -> jsonObject.put(key, jsonElement.toJsonValue()) }
}

private fun JsonArray.toJSONArray(): JSONArray = JSONArray().also { jsonArray ->
    forEach { jsonElement -> jsonArray.put(jsonElement.toJsonValue()) }
}

private fun JsonElement.toJsonValue(): Any? = when (this) {
    is JsonPrimitive -> {
        when {
            // Matching ignores case, so the content "TRUE" yields true.
            content.equals("true", ignoreCase = true) -> true
            content.equals("false", ignoreCase = true) -> false
            else -> content
        }
    }
    is JsonObject -> toJSONObject()
    is JsonArray -> toJSONArray()
}

/*
 * Holds one language's Gson-parsed translations: ISO code, item list and an integer default flag.
 * Each field is marked for deserialization only.
 */
package com.lokalise.sdk.api.poko

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class LanguageTranslations(
    @Expose(deserialize = true, serialize = false)
    @SerializedName("iso")
    val iso: String,

    @Expose(deserialize = true, serialize = false)
    @SerializedName("items")
    val translations: List<Translation>,

    @Expose(deserialize = true, serialize = false)
    @SerializedName("is_default")
    private val _default: Int
) {

    /**
     * Only the value 1 counts as default. Zero and any other integer give false.
     */
    fun isDefault() = _default == 1
}

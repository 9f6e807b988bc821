package com.lokalise.sdk.storage.sqlite.model

/**
 * Data model class for DB locale table.
 *
 * @property langId language identifier
 * @property isDefault flag to check if language is default or no
 */
internal data class SdkLocale(var langId: String = "",
                              var isDefault: Boolean = false)

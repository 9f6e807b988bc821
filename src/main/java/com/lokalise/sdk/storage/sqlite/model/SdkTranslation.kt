package com.lokalise.sdk.storage.sqlite.model

/**
 * Data model class for DB translation table.
 *
 * @property key resource name
 * @property value translation value
 * @property type resource type
 * @property langId language identifier
 */
internal data class SdkTranslation(var key: String = "",
                                   var value: String = "",
                                   var type: Int = 0,
                                   var langId: String = "")

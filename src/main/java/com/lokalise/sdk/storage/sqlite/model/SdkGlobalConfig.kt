/*
 * Holds a global_config row: user UUID, bundle id and last known app version.
 */
package com.lokalise.sdk.storage.sqlite.model

/**
 * lastKnownAppVersion is nullable because its column allows NULL.
 */
internal data class SdkGlobalConfig(val userUUID: String, val bundleId: Long, val lastKnownAppVersion: String?)

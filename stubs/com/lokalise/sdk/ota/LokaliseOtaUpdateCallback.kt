// Stand-in for the Lokalise SDK's update callback (the SDK is not served by the registry).
package com.lokalise.sdk.ota

interface LokaliseOtaUpdateCallback {
    fun onUpdated(fromVersion: Long, toVersion: Long)
    fun onUpdateNotNeeded()
    fun onUpdateFailed(error: LokaliseOtaUpdateErrorType)
}

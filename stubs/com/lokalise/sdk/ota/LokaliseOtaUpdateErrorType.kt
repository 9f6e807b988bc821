// Stand-in for the Lokalise SDK's update error kinds (the SDK is not served by the registry); the
// stand-in never fails, so it names none.
package com.lokalise.sdk.ota

enum class LokaliseOtaUpdateErrorType

/*
 * Builds the log text again on each invoke call rather than at construction: one fixed phrase is
 * chosen by index and joined with the owner's tag.
 */
package app.sdk.init

import common.SdkRuntime
import lambdas.ArityLambda
import sdk.reports.SdkReporter

/**
 * Builds the SDK initialisation log message selected by [index], prefixed or suffixed
 * with the tag of [owner].
 */
class InitLogMessage(
    @JvmField val owner: SdkReporter,
    @JvmField val index: Int,
) : ArityLambda(0), () -> String {

    /**
     * Indexes 0 and 3 through 12 append the tag after the phrase, while 1 and 2 put it in front;
     * any index outside 0..12, negatives included, falls to the last branch.
     */
    override fun invoke(): String = when (index) {
        0 -> " initialiseSdk() : initialisation started" + owner.tag
        // The SDK version and the main-thread flag are read at each invoke, so they reflect the
        // moment of the call, not of construction.
        1 -> owner.tag + " initialiseSdk() : SDK version : " + SdkRuntime.sdkVersion()
        2 -> owner.tag + " initialiseSdk(): Is SDK initialised on main thread: " + SdkRuntime.isMainThread()
        3 -> " initialiseSdk() : " + owner.tag
        4 -> " loadConfigurationFromDisk() " + owner.tag
        5 -> " loadConfigurationFromDisk() " + owner.tag
        6 -> " onSdkInitialised(): will notify listeners" + owner.tag
        7 -> " onSdkInitialised() : Notifying initialisation listeners" + owner.tag
        8 -> " onSdkInitialised() : " + owner.tag
        9 -> " onSdkInitialised() : " + owner.tag
        10 -> " onStorageEncryptionDisabled() : Storage Encryption is disabled, will clear the encrypted data" + owner.tag
        11 -> " onStorageEncryptionEnabled() : Storage Encryption is enabled, will encrypt stored data" + owner.tag
        12 -> " setUpStorage() :" + owner.tag
        else -> " setUpStorage() " + owner.tag
    }
}

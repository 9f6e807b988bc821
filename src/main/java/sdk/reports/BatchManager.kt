package sdk.reports

import sdk.SdkInstance

/**
 * Builds the batches of tracked data of one SDK instance.
 */
class BatchManager(val sdkInstance: SdkInstance) {
    val tag = "Core_BatchHelper"
}

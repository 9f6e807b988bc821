package sdk

/**
 * Clears the stored data of an SDK instance when the user asks for it under a privacy law.
 */
class BatchMetaHolder(val sdkInstance: SdkInstance) {
    val tag = "Core_ComplianceHelper"
}

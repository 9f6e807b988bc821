package sdk

/**
 * Tells listeners of an SDK instance that the user logged out.
 */
class LogoutHandler(val sdkInstance: SdkInstance) {
    val tag = "Core_LogoutHandler"
}

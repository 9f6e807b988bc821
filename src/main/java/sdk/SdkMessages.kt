package sdk

/**
 * Shared SDK log texts.
 */
object SdkMessages {
    @JvmField
    val trackingDisabled: () -> String = { "Core_EventHandler trackEvent() : Data tracking is disabled." }
}

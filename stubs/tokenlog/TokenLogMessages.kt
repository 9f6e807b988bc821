// Stands in for MoEngage FCM's token log texts (not served).
package tokenlog

object TokenLogMessages {
    @JvmField
    val fetchFailedMessage: () -> String = { "FCM_6_TokenHandler onComplete() : Task<InstanceIdResult> failed. " }
}

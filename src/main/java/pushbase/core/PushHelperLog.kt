/*
 * Supplies a log message as a Function0, so the string is built only when the logger invokes it;
 * type chooses which PushHelper method prefix the message carries.
 */
package pushbase.core

import runtime.LambdaBase

internal class PushHelperLog(
    private val helper: ImageCacheListener,
    private val type: Int,
) : LambdaBase(0), Function0<Any?> {
    override fun invoke(): Any? = message()

    /**
     * Types 0 and 1 give identical text, and 7 and 8 differ only by the space before the colon.
     * Any other value, including negatives, gives the updatePushPermissionRequestCount text.
     */
    fun message(): String =
        when (type) {
            0 -> "$TAG createMoEngageChannels() : "
            1 -> "$TAG createMoEngageChannels() : "
            2 -> "$TAG handlePushPayload() : MoEngage SDK is not initialised."
            3 -> "$TAG navigateToSettings() : "
            4 -> "$TAG requestNotificationPermission() : notification permission already granted."
            5 -> "$TAG requestPushPermission() : Cannot request permission on devices below Android 13"
            6 -> "$TAG setUpNotificationChannels() : "
            7 -> "$TAG trackPushSelfHandledOptInAttempted(): "
            8 -> "$TAG trackPushSelfHandledOptInAttempted() : "
            else -> "$TAG updatePushPermissionRequestCount() : "
        }

    companion object {
        private const val TAG = "PushBase_6.9.1_PushHelper"
    }
}

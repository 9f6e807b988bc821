/*
 * Builds log text lazily: the supplier keeps a value and an id, and formats the text only when
 * invoke() is called.
 */
package app.analytics

class LogMessageSupplier(
  val value: String,
  val id: Int) : () -> Any {
  override fun invoke(): Any {
    return message()
  }

  fun message(): String {
    // Ids 4 and 6, and 5 and 7, give identical text; any id outside 0 to 8, negative ones
    // included, falls to the last message.
    return when (id) {
      0 -> "Core_DataUtils getDeviceId() : $value"
      1 -> "Core_ReportsManager backgroundSync() : SyncType: $value"
      2 -> "Core_StorageUtils clearEncryptedSharedPreferences(): deleting shared preferences : $value"
      3 -> "Image download failed: $value"
      4 -> "$value ------Start of bundle extras------"
      5 -> "$value -------End of bundle extras-------"
      6 -> "$value ------Start of bundle extras------"
      7 -> "$value -------End of bundle extras-------"
      8 -> "FCM_6.5.0_TokenRegistrationHandler processPushToken() : Token: $value"
      else -> "PushBase_6.9.1_PermissionHandler trackNotificationStatusChangeEvent() : Event to track: $value"
    }
  }
}

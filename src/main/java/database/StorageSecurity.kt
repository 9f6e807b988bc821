package database

import android.content.Context
import android.util.Log
import sdk.SdkInstance

/**
 * Checks stored values of the SDK's database: stored text is kept as given (no storage encryption
 * is set up); a value that is too long for a row is reported.
 */
object StorageSecurity {
    private const val MAX_LENGTH = 1_000_000

    @JvmStatic
    fun onWrite(context: Context, sdkInstance: SdkInstance, value: String) {
        if (value.length > MAX_LENGTH) Log.w("Core_StorageSecurity", "onWrite() : value of ${value.length} chars")
    }

    @JvmStatic
    fun onRead(context: Context, sdkInstance: SdkInstance, value: String) {
        if (value.length > MAX_LENGTH) Log.w("Core_StorageSecurity", "onRead() : value of ${value.length} chars")
    }
}

package instrument

import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager

/** Waits for the app settings load; the settings manager keeps what it fetched, so nothing more is done. */
class SettingsCallback : FetchedAppSettingsManager.FetchedAppSettingsCallback {
    override fun onSuccess(fetchedAppSettings: FetchedAppSettings?) {
    }

    override fun onError() {
    }
}

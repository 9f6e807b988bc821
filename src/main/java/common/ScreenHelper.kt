package common

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Status bar look of the app's screens: dark icons over the light map and overlays.
 */
object ScreenHelper {

    @JvmStatic
    fun updateStatusBar(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = true
    }
}

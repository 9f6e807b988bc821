package maputils

import android.app.Activity
import app.database.dpToPx
import app.main.coroutines.MainMapActivity

/**
 * The padding, in pixels, kept around bounds the camera fits on the map screen.
 */
fun boundsPadding(map: MainMapActivity, dp: Int): Int = (map as Activity).dpToPx(dp)

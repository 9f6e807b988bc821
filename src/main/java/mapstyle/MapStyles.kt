package mapstyle

import android.content.Context
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * The app's map style, read from the raw JSON resource.
 */
object MapStyles {
    @JvmStatic
    fun load(context: Context): MapStyleOptions =
        MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style)
}

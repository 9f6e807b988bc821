package routes

import android.content.Context
import androidx.core.content.ContextCompat
import app.database.dpToPx
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Polylines drawn without a road route.
 */
object RouteOptions {

    /**
     * A dashed geodesic line from start to end, for a trip the service cannot route.
     */
    fun buildPolylineOptions(context: Context, start: LatLng, end: LatLng): PolylineOptions =
        PolylineOptions()
            .add(start, end)
            .geodesic(true)
            .color(ContextCompat.getColor(context, R.color.colorSecondary))
            .width(context.dpToPx(4).toFloat())
            .pattern(listOf(Dash(context.dpToPx(8).toFloat()), Gap(context.dpToPx(6).toFloat())))
            .zIndex(5f)
}

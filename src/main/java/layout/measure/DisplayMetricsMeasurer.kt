/*
 * Reports a square size whose sides both equal the display's larger pixel dimension.
 */
package layout.measure

import android.content.Context
import kotlin.math.max
import pixels.PixelSize

internal data class DisplayMetricsMeasurer(val context: Context) : Measurer {
    override suspend fun measure(): ComponentSize {
        val metrics = context.resources.displayMetrics
        // A 1080 by 2400 screen gives 2400 by 2400.
        val maxDimension = max(metrics.widthPixels, metrics.heightPixels)
        val dimension = PixelSize(maxDimension)
        return ComponentSize(dimension, dimension)
    }
}

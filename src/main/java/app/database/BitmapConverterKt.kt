/*
 * Converts a Drawable into a Bitmap sized for a target ComponentSize and Scale. A BitmapDrawable
 * whose bitmap already has the wanted config is returned unchanged in two cases: when inexact
 * sizes are allowed, or when computeScale yields exactly 1.0. Every other case draws the drawable
 * into a newly allocated bitmap. In both paths a null config, or one for which t1_2.w0 returns
 * true, is replaced by ARGB_8888.
 */
package app.database

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.size.Scale
import imageutil.toDimension
import layout.measure.ComponentSize
import androidx.lifecycle.t1_2
import kotlin.math.roundToInt

fun Drawable.toBitmap(
    config: Bitmap.Config?,
    size: ComponentSize,
    scale: Scale,
    allowInexactSize: Boolean
): Bitmap {
    if (this is BitmapDrawable) {
        val cachedBitmap = bitmap
        val safeConfig = if (config == null || t1_2.w0(config)) {
            Bitmap.Config.ARGB_8888
        } else {
            config
        }
        if (cachedBitmap.config == safeConfig) {
            // An inexact size skips measuring entirely, so the existing bitmap comes back whatever
            // its dimensions.
            if (allowInexactSize) return cachedBitmap
            val srcWidth = cachedBitmap.width
            val srcHeight = cachedBitmap.height
            // ComponentSize.ZERO means no target, so the bitmap's own width and height serve as
            // the destination.
            val dstWidth = if (size == ComponentSize.ZERO) cachedBitmap.width else size.width.toDimension(
                scale
            )
            val dstHeight = if (size == ComponentSize.ZERO) cachedBitmap.height else size.height.toDimension(
                scale
            )
            val dstScale = computeScale(
                srcWidth = srcWidth, srcHeight = srcHeight,
                dstWidth = dstWidth, dstHeight = dstHeight,
                scale = scale
            )
            // Only an exact factor of 1.0 reuses the bitmap; any other factor falls through to a
            // redraw at the scaled size.
            if (dstScale == 1.0) {
                return cachedBitmap
            }
        }
    }

    val sizeDrawable = mutate()

    // Ensure the drawable has a valid intrinsic size.
    val drawableWidth = (sizeDrawable as? BitmapDrawable)?.bitmap?.width ?: sizeDrawable.intrinsicWidth
    // A drawable with no intrinsic size reports a non-positive value such as -1, and 512 is
    // substituted so the scale computation has a usable source size.
    val scaledWidth = if (drawableWidth > 0) drawableWidth else 512

    val drawableHeight = (sizeDrawable as? BitmapDrawable)?.bitmap?.height ?: sizeDrawable.intrinsicHeight
    val scaledHeight = if (drawableHeight > 0) drawableHeight else 512

    // Compute the target width/height of the bitmap.
    var dstWidth: Int = if (size == ComponentSize.ZERO) scaledWidth else size.width.toDimension(
        scale
    )
    var dstHeight: Int = if (size == ComponentSize.ZERO) scaledHeight else size.height.toDimension(
        scale
    )

    val dstScale = computeScale(
        srcWidth = scaledWidth,
        srcHeight = scaledHeight,
        dstWidth = dstWidth,
        dstHeight = dstHeight,
        scale = scale,
    )
    // The final size keeps the source aspect ratio. For example, a 200x100 drawable with a
    // dstScale of 0.5 becomes a 100x50 bitmap, whatever width and height were requested.
    dstWidth = (dstScale * scaledWidth).roundToInt()
    dstHeight = (dstScale * scaledHeight).roundToInt()

    // Draw the drawable into a bitmap.
    val safeConfig = if (config == null || t1_2.w0(config)) {
        Bitmap.Config.ARGB_8888
    } else {
        config
    }
    val bitmap = Bitmap.createBitmap(dstWidth, dstHeight, safeConfig)
    // draw() paints into the drawable's bounds, so the bounds are stretched to cover the new
    // bitmap and the caller's bounds are restored afterwards.
    val initialBounds = sizeDrawable.bounds
    val left = initialBounds.left
    val top = initialBounds.top
    val right = initialBounds.right
    val bottom = initialBounds.bottom

    sizeDrawable.setBounds(
        0,
        0,
        dstWidth,
        dstHeight
    )
    sizeDrawable.draw(Canvas(bitmap))
    sizeDrawable.setBounds(left, top, right, bottom)
    return bitmap
}

/*
 * Draws a face-framing oval and a white scan line that sweeps up and down inside it. A white outer
 * stroke and an inset black stroke form the oval, which is centred horizontally and spans the
 * padded height. startAnimation posts a main-thread runnable that moves scanLineY every frame and
 * invalidates. dispatchDraw reads scanLineY and draws the line only as wide as the oval is at that
 * height. stopAnimation removes the pending runnable and resets the line.
 */
package com.garsavex.sdk.views.autoselfie

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.FrameLayout
import com.garsavex.sdk.internal.DimensionUtils
import kotlin.math.sqrt

internal class OvalOverlay(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Density is truncated to an Int, so 2.75 becomes 2 and padding is dpToPx(4). The density
     * therefore scales the padding twice, once here and once in the dp conversion.
     */
    private val density = getDensity(context).toInt()
    private val padding = DimensionUtils.dpToPx(context, density * 2)
    /**
     * Used both as the inner oval's inset and as its stroke width.
     */
    private val halfPadding = padding * 0.5f

    // Paints
    private val outerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = DimensionUtils.dpToPx(context, density * 2)
    }
    private val innerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = halfPadding
    }
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = DimensionUtils.dpToPx(context, density * 2)
    }

    // State
    private var animating = false
    /**
     * Shared between the runnable that moves the line and dispatchDraw, which draws it.
     */
    private var scanLineY = 0f
    private var speed = 10f

    // Handler
    private val handler = Handler(Looper.getMainLooper())
    private val frameDelay = 16L

    private fun getDensity(context: Context): Float {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        return displayMetrics.density
    }

    internal fun stopAnimation() {
        if (!animating) return
        animating = false
        // Passing null clears every pending callback on this handler, which ends the
        // self-reposting loop.
        handler.removeCallbacksAndMessages(null)
        scanLineY = padding.toFloat() // Reset position if needed
        invalidate()
    }

    internal fun startAnimation() {
        if (animating) return
        // The line starts at the bottom edge and moves up, because movingDown starts false.
        scanLineY = height.toFloat() - padding
        animating = true
        var movingDown = false

        handler.post(object : Runnable {
            override fun run() {
                val top = padding.toFloat()
                val bottom = (height.toFloat() - padding)

                // On reaching a bound, the value is clamped and the direction flips. The step of
                // speed pixels is then applied in the previous direction within the same run.
                if (movingDown) {
                    if (scanLineY >= bottom) {
                        scanLineY = bottom
                        movingDown = false
                    }
                    scanLineY += speed
                } else {
                    if (scanLineY <= top) {
                        scanLineY = top
                        movingDown = true
                    }
                    scanLineY -= speed
                }

                invalidate()
                // The runnable reposts itself about every 16 ms, roughly 60 frames per second,
                // until stopAnimation removes it.
                handler.postDelayed(this, frameDelay)
            }
        })
    }

    @SuppressLint("DrawAllocation")
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // These are in the view's own coordinates, from 0 to height.
        val top = padding.toFloat()
        val bottom = height.toFloat() - padding
        val xCenter = (width / 2).toFloat()

        // Half the oval's width is a third of its bottom coordinate.
        val yRadius = (bottom / 3)
        // Example: height 900 and padding 8 give bottom 892 and a half-width of about 297.3, so
        // the oval is about 595 wide and 884 tall.
        val left = xCenter - yRadius
        val right = xCenter + yRadius

        val ovalRect = RectF(left, top, right, bottom)

        canvas.drawOval(
            ovalRect,
            outerPaint,
        )

        canvas.drawOval(
            RectF(
                ovalRect.left + halfPadding,
                ovalRect.top + halfPadding,
                ovalRect.right - halfPadding,
                ovalRect.bottom - halfPadding
            ),
            innerPaint
        )

        val centerX = (left + right) / 2
        val centerY = (top + bottom) / 2
        val horizontalRadius = (right - left) / 2
        // Normalized y for ellipse: value from -1 (top) to 1 (bottom)
        val normalizedY = (scanLineY - centerY) / ((bottom - top) / 2)
        // Half the chord at that height follows from the ellipse equation: normalizedY 0 gives the
        // full half-width, 0.6 gives 0.8 of it, and ±1 gives zero.
        val xCoordinateFromNormalizedY = horizontalRadius * sqrt(1.0 - normalizedY * normalizedY).toFloat()
        val startX = centerX - xCoordinateFromNormalizedY
        val endX = centerX + xCoordinateFromNormalizedY
        val y = scanLineY
        // Outside top..bottom, |normalizedY| exceeds 1 and the sqrt would be NaN, so no line is
        // drawn then.
        if (y in top..bottom) {
            canvas.drawLine(startX, y, endX, y, linePaint)
        }
    }
}

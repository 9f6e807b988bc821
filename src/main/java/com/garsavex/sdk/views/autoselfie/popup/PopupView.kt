/*
 * Provides a container whose background is drawn by PopupBackgroundDrawable with a fixed corner
 * radius, stroke width and top offset. The view starts with a white fill and extra top padding.
 */
package com.garsavex.sdk.views.autoselfie.popup

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsavex.sdk.internal.PopupBackgroundDrawable

class PopupView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val cornerRadius = 10f

    private val strokeWidth = 80

    private val topPadding = 35

    private val fillColor = android.graphics.Color.WHITE

    /**
     * Adds topPadding to any padding already set, and passes the same value to the drawable.
     */
    init {
        @Suppress("MagicNumber")
        setBackGroundColor(fillColor)
        setPadding(paddingLeft,paddingTop + topPadding,paddingRight,paddingBottom)
    }

    /**
     * Replaces the whole drawable on each call. Only the color can change; radius, stroke and
     * padding stay as fixed here.
     */
    fun setBackGroundColor(color: Int) {
        background = PopupBackgroundDrawable(color, cornerRadius, strokeWidth, topPadding)
    }
}

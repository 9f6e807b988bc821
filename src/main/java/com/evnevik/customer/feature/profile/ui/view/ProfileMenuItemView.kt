/*
 * The row is built in code rather than inflated from a layout. The title and subtitle stack
 * vertically, and the icon sits after them at its own size. Each of the three properties keeps its
 * value in a backing field and passes it straight to the matching child view.
 */
package com.evnevik.customer.feature.profile.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ecabsmobileapplication.R

/**
 * One row of the profile screen: a title, the current value under it, and an icon at the end.
 */
class ProfileMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val subtitleView = TextView(context)
    private val endIconView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        titleView.setTextColor(ContextCompat.getColor(context, R.color.mono_900))
        subtitleView.setTextColor(ContextCompat.getColor(context, R.color.mono_500))
        texts.addView(titleView)
        texts.addView(subtitleView)
        // Zero width with weight 1 lets the texts take whatever width the icon leaves, so a long
        // value does not push the icon out of the row.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(endIconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** String resource of the row's title. */
    @StringRes
    var title: Int = 0
        set(value) {
            field = value
            // Receives a resource id, not text; the setter runs only on assignment, so the default
            // 0 is never passed here.
            titleView.setText(value)
        }

    /** The value shown under the title. */
    var subtitle: String = ""
        set(value) {
            field = value
            subtitleView.text = value
        }

    var endIcon: Drawable? = null
        set(value) {
            field = value
            // Null clears the icon image.
            endIconView.setImageDrawable(value)
        }
}

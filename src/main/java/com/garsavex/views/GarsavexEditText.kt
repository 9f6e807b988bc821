/*
 * Styles an edit text from the branding when it is created: palette text and hint colors, a 16sp
 * text size, and a background from the resources provider. Layout previews use a default
 * BrandingConfig instead of ServiceLocator.
 */
package com.garsavex.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import com.garsavex.sdk.internal.Branding
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ServiceLocator
import branding.BrandingConfig

internal class GarsavexEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        val styles = ResourcesProvider(context, if (isInEditMode)  Branding(BrandingConfig()) else ServiceLocator.branding())
        setTextColor(styles.palette().textColor())
        setHintTextColor(styles.palette().hintColor())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // The background is assigned inside the callback, so it changes only if loadBackground
        // invokes it.
        styles.loadBackground(0) { background = it }
    }
}
